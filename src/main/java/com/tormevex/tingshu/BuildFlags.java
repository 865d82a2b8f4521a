package com.tormevex.tingshu;

/**
 * Helpers for build time configuration.
 */
public final class BuildFlags {
	/**
	 * Compile-time constant; code guarded by it is left out while false.
	 */
	public static final boolean DEBUG = false;
}

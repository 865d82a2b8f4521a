/*
 * Stand-in for the maker's native ad SDK (com.tormevex.sdk.nativeads), which can't be had here:
 * why a request brought no ad.
 */
package com.tormevex.sdk.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}

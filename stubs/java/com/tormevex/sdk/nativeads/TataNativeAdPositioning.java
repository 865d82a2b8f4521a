/*
 * Stand-in for the maker's native ad SDK (com.tormevex.sdk.nativeads), which can't be had here:
 * the slots where a list would take ads. The stand-in's TataAdAdapter places no ads, so the
 * slots are accepted and not kept.
 */
package com.tormevex.sdk.nativeads;

public class TataNativeAdPositioning {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder addFixedPosition(int position) {
            return this;
        }

        public TataClientPositioning build() {
            return new TataClientPositioning();
        }
    }

    public static class TataClientPositioning {
    }
}

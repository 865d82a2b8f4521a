/*
 * Stand-in for the maker's native ad SDK (com.tormevex.sdk.nativeads), which can't be had here:
 * which layout an ad row uses and which of its views take the ad's title and text.
 */
package com.tormevex.sdk.nativeads;

public class ViewBinder {

    final int layoutId;
    int titleId;
    int textId;

    private ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final ViewBinder binder;

        public Builder(int layoutId) {
            binder = new ViewBinder(layoutId);
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public ViewBinder build() {
            return binder;
        }
    }
}

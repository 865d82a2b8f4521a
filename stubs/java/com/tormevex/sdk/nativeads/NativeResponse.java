/*
 * Stand-in for the maker's native ad SDK (com.tormevex.sdk.nativeads), which can't be had here:
 * one ad. The stand-in never makes one itself; only a test builds it and hands it to
 * TataNative.setNextResponse. Its impression and click go to the listener of the request that
 * delivered it.
 */
package com.tormevex.sdk.nativeads;

import android.view.View;

public class NativeResponse {

    private final String creativeId;
    private final String title;
    private final String text;
    private final String mainImageUrl;
    TataNative.TataNativeEventListener listener;

    public NativeResponse(String creativeId, String title, String text, String mainImageUrl) {
        this.creativeId = creativeId;
        this.title = title;
        this.text = text;
        this.mainImageUrl = mainImageUrl;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void recordImpression(View view) {
        if (listener != null) {
            listener.onNativeImpression(view, this);
        }
    }

    public void handleClick(View view) {
        if (listener != null) {
            listener.onNativeClick(view, this);
        }
    }
}

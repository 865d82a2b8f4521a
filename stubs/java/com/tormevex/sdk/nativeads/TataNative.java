/*
 * Stand-in for the maker's native ad SDK (com.tormevex.sdk.nativeads), which can't be had here:
 * a single-ad request. It never fills an ad by itself: a request answers, on the main thread,
 * with the response a test handed to setNextResponse, or else fails with NETWORK_NO_FILL.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TataNative {

    public interface TataNativeEventListener {
        void onNativeImpression(View view, NativeResponse response);

        void onNativeClick(View view, NativeResponse response);
    }

    public interface TataNativeListener extends TataNativeEventListener {
        void onNativeLoad(NativeResponse response);

        void onNativeFail(NativeErrorCode reason);
    }

    private static NativeResponse nextResponse;

    private final TataNativeListener listener;

    public TataNative(Context context, String adUnitId, TataNativeListener listener) {
        this.listener = listener;
    }

    /** For tests: the next request (of any TataNative) answers with this ad. */
    public static void setNextResponse(NativeResponse response) {
        nextResponse = response;
    }

    public void makeRequest() {
        final NativeResponse response = nextResponse;
        nextResponse = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                } else {
                    response.listener = listener;
                    listener.onNativeLoad(response);
                }
            }
        });
    }
}

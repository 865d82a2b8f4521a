/*
 * Touch listener that forwards each event to the MediaView's handleTouch and returns its result,
 * so the MediaView decides whether the touch is consumed.
 */
package com.tormevex.etool.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the view's touches to its gesture detector.
 */
class TouchListener implements View.OnTouchListener {

    private final MediaView mediaView;

    TouchListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mediaView.handleTouch(v, event);
    }
}

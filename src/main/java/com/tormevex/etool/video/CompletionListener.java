/*
 * When playback reaches its end, returns the MediaView to its cover and, if a video listener is
 * set, tells it which view and VideoAd finished.
 */
package com.tormevex.etool.video;

import android.media.MediaPlayer;

/**
 * The video played to its end: back to the cover.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final MediaView mediaView;

    CompletionListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaView.resetToCover();
        // The listener is optional; without one, completion only resets the view.
        if (mediaView.videoListener != null) {
            mediaView.videoListener.onComplete(mediaView, mediaView.videoAd);
        }
    }
}

package com.tormevex.etool.video;

import android.media.MediaPlayer;

import com.tormevex.etool.common.AppLog;

/**
 * The video can't play: back to the cover; the error is handled here.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {

    private final MediaView mediaView;

    ErrorListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLog.error("video error " + what + "/" + extra);
        mediaView.resetToCover();
        // Returning true marks the error handled, so no completion follows and VideoView shows no
        // error dialog of its own.
        return true;
    }
}

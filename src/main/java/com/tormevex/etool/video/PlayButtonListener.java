/*
 * Click handler that asks its MediaView to start playing; CoverClickListener reuses it for taps on
 * the cover.
 */
package com.tormevex.etool.video;

import android.view.View;

/**
 * Starts the video.
 */
class PlayButtonListener implements View.OnClickListener {

    final MediaView mediaView;

    PlayButtonListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View v) {
        mediaView.startPlay();
    }
}

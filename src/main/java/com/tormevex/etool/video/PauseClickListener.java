package com.tormevex.etool.video;

import android.view.View;

/**
 * The full screen button: the video stops here (its position kept) and goes on full screen, or
 * the full screen closes.
 */
class PauseClickListener implements View.OnClickListener {

    final MediaView mediaView;

    PauseClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View v) {
        // CloseClickListener inherits this, so both buttons end in closeVideo.
        mediaView.closeVideo();
    }
}

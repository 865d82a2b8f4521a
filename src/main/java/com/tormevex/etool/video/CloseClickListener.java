package com.tormevex.etool.video;

/**
 * The close button closes the video as the full screen button does.
 */
class CloseClickListener extends PauseClickListener {

    /**
     * It has nothing of its own, so a click ends in PauseClickListener's closeVideo.
     */
    CloseClickListener(MediaView mediaView) {
        super(mediaView);
    }
}

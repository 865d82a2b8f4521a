package com.tormevex.etool.video;

/**
 * A tap on the cover starts the video, as the play button does.
 */
class CoverClickListener extends PlayButtonListener {

    /**
     * All behaviour comes from PlayButtonListener, so both start the video the same way.
     */
    CoverClickListener(MediaView mediaView) {
        super(mediaView);
    }
}

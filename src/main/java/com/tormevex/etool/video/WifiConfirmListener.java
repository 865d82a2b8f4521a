/*
 * Positive button of the mobile network dialog: it dismisses the dialog, then calls the
 * MediaView's doPlay so the video plays.
 */
package com.tormevex.etool.video;

import android.content.DialogInterface;

/**
 * "Continue" on the mobile network question: plays.
 */
class WifiConfirmListener implements DialogInterface.OnClickListener {

    private final MediaView mediaView;

    WifiConfirmListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mediaView.doPlay();
    }
}

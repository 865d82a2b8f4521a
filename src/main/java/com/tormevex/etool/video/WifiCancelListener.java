package com.tormevex.etool.video;

import android.content.DialogInterface;

/**
 * "Cancel" on the mobile network question: nothing plays.
 */
class WifiCancelListener implements DialogInterface.OnClickListener {

    WifiCancelListener(MediaView mediaView) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is all that happens; nothing plays.
        dialog.dismiss();
    }
}

/*
 * Dialog button handler for an update: whichever button it is attached to, it starts the
 * activity's download, naming it by the update's title and version code joined with a space.
 */
package com.tormevex.tingshu;

import android.content.DialogInterface;

import com.tormevex.tingshu.dta.AppUpdate;

/**
 * The update dialog's confirm: downloads the update.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    private final AppUpdate update;

    UpdateConfirmListener(SettingActivity activity, AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startDownload(update.getTitle() + " " + update.getVerCode());
    }
}

/*
 * When clicked, starts the APK download for one update through Tabhome.downloadApk.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.tingshu.dta.AppUpdate;

class UpdateInfoClickListener implements View.OnClickListener {
    private final AppUpdate update;
    final Tabhome tabhome;

    UpdateInfoClickListener(Tabhome tabhome, AppUpdate update) {
        this.tabhome = tabhome;
        this.update = update;
    }

    public void onClick(View v) {
        // The label is the title, a space and the version code; for example, "Reader" and 12 give
        // "Reader 12".
        tabhome.downloadApk(update.getTitle() + " " + update.getVerCode());
    }
}

/*
 * Click handler that forwards any tap, with the tapped view, to the settings list activity's
 * toSetting method.
 */
package com.tormevex.tingshu;

import android.view.View;

/**
 * Opens the settings screen.
 */
class SettingClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    SettingClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toSetting(v);
    }
}

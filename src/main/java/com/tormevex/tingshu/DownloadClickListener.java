/*
 * Click handler on the settings list that opens the downloaded listen items through
 * ListenForwardHelper, passing the fixed arguments 1 and an empty string.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.ListenForwardHelper;

/**
 * Opens the downloaded listen items.
 */
class DownloadClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    DownloadClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ListenForwardHelper.toListenDownloadListActivity(activity, 1l, "");
    }
}

/*
 * Click handler on the settings list that opens the favourite listen items from its
 * SettingListActivity through ListenForwardHelper.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.ListenForwardHelper;

/**
 * Opens the favourite listen items.
 */
class FavorClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    FavorClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ListenForwardHelper.toListenFavorListActivity(activity);
    }
}

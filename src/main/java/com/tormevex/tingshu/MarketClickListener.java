/*
 * Click handler that forwards any tap, with the tapped view, to the settings list activity's
 * toMarket method.
 */
package com.tormevex.tingshu;

import android.view.View;

/**
 * Opens the app market page.
 */
class MarketClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    MarketClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toMarket(v);
    }
}

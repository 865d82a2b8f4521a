/*
 * Click handler that hands the clicked view to its SettingListActivity's toFeedBack, which opens
 * the feedback screen.
 */
package com.tormevex.tingshu;

import android.view.View;

/**
 * Opens the feedback screen.
 */
class FeedBackClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    FeedBackClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toFeedBack(v);
    }
}

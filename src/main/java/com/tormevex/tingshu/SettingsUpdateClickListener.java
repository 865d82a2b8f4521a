/*
 * When clicked, prompts again for the update the activity holds.
 */
package com.tormevex.tingshu;

import android.view.View;

class SettingsUpdateClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingsUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The click does nothing until an update has been stored.
        if (activity.latestUpdate != null)
            activity.promptUpdate(activity.latestUpdate);
    }
}

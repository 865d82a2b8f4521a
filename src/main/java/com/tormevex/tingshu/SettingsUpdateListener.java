package com.tormevex.tingshu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.tingshu.dta.AppUpdate;

/**
 * Stores the latest update, shows it on the update row and prompts for it right away; failures
 * are ignored.
 */
class SettingsUpdateListener implements HttpModuleHandleListener {
    final SettingActivity activity;

    SettingsUpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onFail(Object tag, String desc) {

    }

    public void onComplete(Object tag, Object data) {
        // Throws ClassCastException if the data is not an AppUpdate.
        activity.latestUpdate = (AppUpdate) data;
        activity.showUpdateInfo();
        activity.promptUpdate(activity.latestUpdate);
    }
}

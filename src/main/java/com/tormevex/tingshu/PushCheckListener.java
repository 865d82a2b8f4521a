/*
 * Copies the push switch into the SETTING_PUSH preference and turns the activity's push agent on
 * or off to match.
 */
package com.tormevex.tingshu;

import android.widget.CompoundButton;

import com.tormevex.etool.common.dta.SuperDataMan;

class PushCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PushCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.pushSwitch.setChecked(true);
            SuperDataMan.savePref(SuperDataMan.SETTING_PUSH, true);
            // In both branches, the preference is written before the agent is enabled or disabled.
            activity.pushAgent.enable();
        } else {
            SuperDataMan.savePref(SuperDataMan.SETTING_PUSH, false);
            activity.pushAgent.disable();
        }
    }
}

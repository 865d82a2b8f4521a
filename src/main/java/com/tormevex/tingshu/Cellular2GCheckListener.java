/*
 * Copies the 2G setting switch into the SETTING_2G preference through SuperDataMan each time its
 * checked state changes.
 */
package com.tormevex.tingshu;

import android.widget.CompoundButton;

import com.tormevex.etool.common.dta.SuperDataMan;

class Cellular2GCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    Cellular2GCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches store isChecked itself, so the preference always matches the switch's
        // latest state.
        if (isChecked) {
            SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
        } else {
            SuperDataMan.savePref(SuperDataMan.SETTING_2G, false);
        }
    }
}

/*
 * Keeps the play-on-close switch and its preference in step. This mirrors the background rule:
 * background play cannot stay on without play-on-close.
 */
package com.tormevex.tingshu;

import android.widget.CompoundButton;

import com.tormevex.etool.common.dta.SuperDataMan;

class PlayCloseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayCloseCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, true);
        } else {
            // Turning play-on-close off also unchecks the background switch and stores both
            // preferences as false.
            activity.backgroundPlaySwitch.setChecked(false);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, false);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, false);
        }
    }
}

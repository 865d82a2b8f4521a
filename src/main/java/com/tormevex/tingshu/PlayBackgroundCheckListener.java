/*
 * Keeps the background-play switch and its preference in step, under the rule that background play
 * also turns on play-on-close.
 */
package com.tormevex.tingshu;

import android.widget.CompoundButton;

import com.tormevex.etool.common.dta.SuperDataMan;

class PlayBackgroundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayBackgroundCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Turning background play on also turns on the close switch and SETTING_PLAY_CLOSE.
            // setChecked notifies that switch's listener only if its state changes.
            activity.playCloseSwitch.setChecked(true);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, true);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, true);
        } else {
            // Turning background play off leaves play-on-close as it was.
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, false);
        }
    }
}

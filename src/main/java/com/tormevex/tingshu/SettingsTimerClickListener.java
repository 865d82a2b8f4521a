/*
 * When clicked, shows the timer setting dialog through TimerSettingUtils over the settings
 * fragment's host activity, the same as SleepTimerClickListener.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.settings.TimerSettingUtils;

class SettingsTimerClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    SettingsTimerClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        TimerSettingUtils.showTimerSettingDialog(fragment.getActivity());
    }
}

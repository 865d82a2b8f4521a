/*
 * Click handler that shows the timer setting dialog through TimerSettingUtils over the settings
 * fragment's host activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.settings.TimerSettingUtils;

class SleepTimerClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SleepTimerClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        TimerSettingUtils.showTimerSettingDialog(fragment.getActivity());
    }
}

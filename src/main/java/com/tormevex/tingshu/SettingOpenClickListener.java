/*
 * Opens the settings screen with the shared open animation, from the settings fragment's host
 * activity.
 */
package com.tormevex.tingshu;

import android.view.View;

class SettingOpenClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingOpenClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        ActivityNavigator.openSettings(fragment.getActivity());
    }
}

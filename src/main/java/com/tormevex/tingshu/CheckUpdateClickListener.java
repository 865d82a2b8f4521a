/*
 * When clicked, starts an update check through UpdateUtil using the settings fragment's host
 * activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.update.UpdateUtil;

/**
 * Triggers an update check.
 */
class CheckUpdateClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    CheckUpdateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // getActivity() returns null once the fragment is detached.
        UpdateUtil.checkUpdate(fragment.getActivity());
    }
}

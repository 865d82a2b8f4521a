package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.update.UpdateUtil;

/**
 * Clicking this triggers an update check, not a library screen.
 */
class LibraryActivityClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    LibraryActivityClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        UpdateUtil.checkUpdate(fragment.getActivity());
    }
}

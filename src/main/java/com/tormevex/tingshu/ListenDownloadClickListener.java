/*
 * Opens the download list screen through ListenForwardHelper from the settings fragment's host
 * activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.ListenForwardHelper;

class ListenDownloadClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ListenDownloadClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Always passes the fixed arguments 1L and an empty string.
        ListenForwardHelper.toListenDownloadListActivity(fragment.getActivity(), 1l, "");
    }
}

/*
 * Click handler that opens the favorites list screen through ListenForwardHelper, starting from
 * the settings fragment's host activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.ListenForwardHelper;

class ListenFavorClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    ListenFavorClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        ListenForwardHelper.toListenFavorListActivity(fragment.getActivity());
    }
}

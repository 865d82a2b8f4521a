/*
 * Click handler that opens the Tata app screen through TataForwardHelper from the settings
 * fragment's host activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.etata.TataForwardHelper;

class TataAppClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    TataAppClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        TataForwardHelper.toTataAppActivity(fragment.getActivity());
    }
}

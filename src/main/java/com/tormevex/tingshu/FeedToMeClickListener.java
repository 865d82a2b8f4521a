/*
 * Click handler that opens the FeedToMe screen through SettingsForwardHelper, using the settings
 * fragment's host activity as the starting context.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.settings.SettingsForwardHelper;

class FeedToMeClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    FeedToMeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        SettingsForwardHelper.toFeedToMeActivity(fragment.getActivity());
    }
}

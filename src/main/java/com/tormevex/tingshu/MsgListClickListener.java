/*
 * Click handler that opens the message list screen through MsgForwardHelper from the settings
 * fragment's host activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.msg.MsgForwardHelper;

class MsgListClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    MsgListClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        MsgForwardHelper.toMsgListActivity(fragment.getActivity());
    }
}

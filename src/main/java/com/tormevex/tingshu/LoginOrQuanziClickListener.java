/*
 * Chooses the target by login state: with no stored user it opens the third-party login screen,
 * and otherwise the Quanzi index screen.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.quanzi.QuanziForwardHelper;
import com.tormevex.etool.user.UserDataMan;

class LoginOrQuanziClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    LoginOrQuanziClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // The user is read at each click, so logging in later changes where the next click goes.
        if (UserDataMan.getUserDataMan().getUser() == null) {
            UserForwardHelper.toThirdLoginActivity(fragment.getActivity());
        } else {
            QuanziForwardHelper.toQuanziIndexActivity(fragment.getActivity(), null);
        }
    }
}

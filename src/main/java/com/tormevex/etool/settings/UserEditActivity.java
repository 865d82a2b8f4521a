/*
 * Fills the form with the current nickname and sends the edited one through UserDataMan.
 */
package com.tormevex.etool.settings;

import android.os.Bundle;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;

/**
 * Changes the signed-in user's nickname.
 */
public class UserEditActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, because inputText is only found there. When no user is
        // signed in, the field stays empty.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            inputText.setText(user.getNickname());
        }
    }

    @Override
    protected String getFormTitle() {
        return "修改昵称";
    }

    @Override
    protected String getHint() {
        return "昵称";
    }

    /** updateUser refuses an empty name itself, with its own toast. */
    @Override
    protected void submit(String text, HttpModuleHandleListener listener) {
        // The null second argument is passed on as it is.
        UserDataMan.getUserDataMan().updateUser(text, null, listener);
    }
}

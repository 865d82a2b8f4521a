/*
 * Logs the user out through UserDataMan, shows a success toast and closes the settings screen.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.ToastUtil;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        UserDataMan.getUserDataMan().unLogin();
        ToastUtil.show("退出成功！");
        // The screen closes only after unLogin has cleared the user.
        activity.finish();
    }
}

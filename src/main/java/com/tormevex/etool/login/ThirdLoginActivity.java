/*
 * Shows the sign-in screen and wires its guest button. A tap first switches UserDataMan to the
 * device's default user, then asks the server to sign that user in. A failed request shows a
 * generic toast. A completed one shows the server's msg and closes the screen only when code is
 * 200.
 */
package com.tormevex.etool.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.ToastUtil;

import java.util.Map;

/**
 * Sign-in. The provider sign-ins need their SDKs; the guest sign-in needs none: the device's
 * anonymous user, signed in at the server.
 */
public class ThirdLoginActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_login);
        ((TextView) findViewById(R.id.titleText)).setText("登录");
        findViewById(R.id.guestLoginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before loginToServer, so the sign-in request goes out for the default
                // user set here.
                UserDataMan.getUserDataMan().defaultToUser();
                UserDataMan.getUserDataMan().loginToServer(new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object tag, String desc) {
                        ToastUtil.show(ThirdLoginActivity.this, "登录失败，请稍后再试");
                    }

                    @Override
                    public void onComplete(Object tag, Object data) {
                        Map<String, Object> answer = (Map<String, Object>) data;
                        ToastUtil.show(ThirdLoginActivity.this, String.valueOf(answer.get("msg")));
                        // Calling equals on the constant means a missing code (null) does not
                        // throw; the screen just stays open.
                        if (Integer.valueOf(200).equals(answer.get("code"))) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}

/*
 * Fills the inherited form's title and hint and sends the entered text through FeedDataMan.
 */
package com.tormevex.etool.settings;

import android.text.TextUtils;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

/**
 * Sends the user's feedback.
 */
public class FeedActivity extends FormActivity {

    @Override
    protected String getFormTitle() {
        return "意见反馈";
    }

    @Override
    protected String getHint() {
        return "说说你的建议";
    }

    @Override
    protected void submit(String text, HttpModuleHandleListener listener) {
        // Empty text only shows a toast and returns without using the listener.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, "请输入内容");
            return;
        }
        FeedDataMan.getDataMan().sendFeed(text, listener);
    }
}

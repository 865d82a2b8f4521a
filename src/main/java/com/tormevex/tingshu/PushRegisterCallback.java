/*
 * On push registration, posts a PushRegisterRunnable to the application's handler so the push
 * status is logged there; the registration id itself is not passed on.
 */
package com.tormevex.tingshu;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
    final XiaoYouApplication application;

    PushRegisterCallback(XiaoYouApplication application) {
        this.application = application;
    }

    public void onRegistered(String registrationId) {
        application.handler.post(new PushRegisterRunnable(this));
    }
}

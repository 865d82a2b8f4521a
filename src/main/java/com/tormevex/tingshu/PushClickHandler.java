/*
 * Handles taps on push notifications. launchApp reads a "newsid" extra and opens that message,
 * starting Tabhome first if no instance exists. The other overrides only pass the call to the
 * default handler.
 */
package com.tormevex.tingshu;

import android.content.Context;
import android.content.Intent;

import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class PushClickHandler extends UmengNotificationClickHandler {

    final XiaoYouApplication application;

    PushClickHandler(XiaoYouApplication application) {
        this.application = application;
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
        super.dealWithCustomAction(context, msg);
    }

    public void launchApp(Context context, UMessage msg) {
        // Without extras, the method returns and nothing is launched.
        if (msg.extra != null) {
            try {
                // A value of "123" opens message 123. A null or non-numeric value throws
                // NumberFormatException and falls back to the default launch.
                Long newsId = Long.parseLong(msg.extra.get("newsid"));
                if (Tabhome.instance == null) {
                    Intent it = new Intent(application, Tabhome.class);
                    // Starting an activity from the application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(it);
                }
                ListenerBrowserActivity.openMsgById(newsId,
                        application.getApplicationContext());
            } catch (NumberFormatException e) {
                super.launchApp(context, msg);
            }
        }
    }

    public void dismissNotification(Context context, UMessage msg) {
        super.dismissNotification(context, msg);
    }

    public void handleMessage(Context context, UMessage msg) {
        super.handleMessage(context, msg);
    }

}

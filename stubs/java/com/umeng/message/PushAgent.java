/*
 * Stand-in for the Umeng push SDK (com.umeng.message), whose old API no served version has: it
 * keeps the enabled state, answers register() with a registration id on another thread, and hands
 * a notification click to the handler the app set. It reaches no push service.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean enabled = true;
    private String registrationId = "";
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                registrationId = "device-" + UUID.randomUUID();
                callback.onRegistered(registrationId);
            }
        }).start();
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A notification of the given message was tapped. */
    public void onNotificationClicked(UMessage msg) {
        if (clickHandler != null) {
            clickHandler.launchApp(context, msg);
        }
    }
}

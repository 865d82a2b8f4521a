/*
 * Sets up the process: gives the shared library its context, registers for push messages and
 * starts a once-a-second check of the sleep timer. When the timer is due, playback stops and an
 * exit runs on the main thread.
 */
package com.tormevex.tingshu;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.etool.settings.SystemSettingDataMan;
import com.tormevex.etool.user.UserDataMan;
import com.umeng.message.PushAgent;

import java.util.Timer;

/**
 * The application: holds the library's context, registers push, and checks every second whether
 * the sleep timer has run out.
 */
public class XiaoYouApplication extends Application {

    /**
     * Created in onCreate on the main thread, so runnables posted to it run there rather than on
     * the timer's thread.
     */
    Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        AppContextHolder.init(this);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setNotificationClickHandler(new PushClickHandler(this));
        pushAgent.register(new PushRegisterCallback(this));
        // A daemon timer, so it does not keep the process alive; first run after one second, then
        // every second.
        new Timer(true).schedule(new AppTimerTask(this), 1000, 1000);
    }

    /**
     * At the sleep timer's time: stop playback and end the app.
     */
    void checkShouldClose() {
        SystemSettingDataMan settings = SystemSettingDataMan.getDataMan();
        if (settings.isCloseTimeReached()) {
            // Cleared first so the next tick does not stop playback and exit again.
            settings.clearCloseTime();
            ListenMgr.stop();
            RadioMgr.stop();
            handler.post(new ExitRunnable(this));
        }
    }

    void logPushStatus() {
        String registrationId = PushAgent.getInstance(this).getRegistrationId();
        Log.i("push", "registration id: " + registrationId);
        // Stored before updateToken so the update carries the new id.
        UserDataMan.getUserDataMan().putDeviceToken(registrationId);
        UserDataMan.getUserDataMan().updateToken();
    }
}

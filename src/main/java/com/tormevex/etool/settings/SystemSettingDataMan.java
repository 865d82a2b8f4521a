package com.tormevex.etool.settings;

import android.os.SystemClock;

import java.util.Locale;

/**
 * The sleep timer: when the app is to close. It lives as long as the process does.
 */
public class SystemSettingDataMan {

    private static SystemSettingDataMan dataMan;

    /** elapsedRealtime at which the app closes; 0 when no timer is set. */
    private long closeTime;

    private SystemSettingDataMan() {
    }

    public static synchronized SystemSettingDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new SystemSettingDataMan();
        }
        return dataMan;
    }

    public void setCloseTime(int minutes) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes. For
        // example, 30 minutes adds 1,800,000 ms; the L keeps the product in long.
        closeTime = SystemClock.elapsedRealtime() + minutes * 60000L;
    }

    public void clearCloseTime() {
        closeTime = 0;
    }

    public boolean isCloseTimeReached() {
        return closeTime != 0 && SystemClock.elapsedRealtime() >= closeTime;
    }

    /** The time left as "mm:ss", or null when no timer is set. */
    public String getSettingCloseTime() {
        if (closeTime == 0) {
            return null;
        }
        // Clamped at 0 so that an overdue timer shows 00:00. For example, 125,400 ms left gives
        // 125 s, shown as "02:05".
        long seconds = Math.max(0, closeTime - SystemClock.elapsedRealtime()) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Gives device ids from one lazily created instance. That instance keeps the application context
 * of the first caller's context and ignores the contexts passed in later calls.
 */
package com.tormevex.etool.common;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * The telephony device id, or null when the system refuses it.
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as the SecurityException thrown without the phone-state
            // permission, yields null instead.
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAuid() {
        // Reads the secure-settings Android id afresh on each call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

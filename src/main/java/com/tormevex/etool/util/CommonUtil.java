/*
 * Small checks on the network and on the installed app version.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormevex.etool.common.network.NetworkUtil;

public class CommonUtil {

    public static boolean isNetworkAvailable(Context context) {
        // Delegates to NetworkUtil, unlike isWifi, which asks ConnectivityManager itself.
        return NetworkUtil.isConnected(context);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when verCode is greater than the installed versionCode.
     */
    public static boolean hasNewVersion(Integer verCode, Context context) {
        if (verCode == null) {
            return false;
        }
        try {
            // Compares against versionCode from the package manager. With 20 installed, 21 returns
            // true and 20 returns false.
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return verCode > current;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

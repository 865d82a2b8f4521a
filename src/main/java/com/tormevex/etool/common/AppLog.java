/*
 * Logs errors under the etool tag; a null message logs as "null".
 */
package com.tormevex.etool.common;

import android.util.Log;

public class AppLog {

    public static void error(String msg) {
        Log.e("etool", String.valueOf(msg));
    }
}

/*
 * Shows short toasts, with or without a caller's context.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.widget.Toast;

import com.tormevex.etool.AppContextHolder;

public class ToastUtil {

    /**
     * Uses the context held by AppContextHolder, for callers without an activity.
     */
    public static void show(String msg) {
        show(AppContextHolder.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

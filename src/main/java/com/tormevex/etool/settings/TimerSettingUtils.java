/*
 * Shows the sleep-timer choices and stores the pick in SystemSettingDataMan.
 */
package com.tormevex.etool.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tormevex.etool.util.ToastUtil;

public class TimerSettingUtils {

    private static final int[] MINUTES = {10, 20, 30, 60};

    /** Lets the user pick when the app closes, or cancel the timer. */
    public static void showTimerSettingDialog(final Activity activity) {
        String[] items = {"10分钟后", "20分钟后", "30分钟后", "60分钟后", "取消定时"};
        new AlertDialog.Builder(activity).setTitle("定时关闭").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SystemSettingDataMan dataMan = SystemSettingDataMan.getDataMan();
                // Items and MINUTES share their first four indexes, so picking item 2 sets 30
                // minutes. The last item, at index 4, falls outside MINUTES and clears the timer.
                if (which < MINUTES.length) {
                    dataMan.setCloseTime(MINUTES[which]);
                    ToastUtil.show(activity, MINUTES[which] + "分钟后关闭");
                } else {
                    dataMan.clearCloseTime();
                    ToastUtil.show(activity, "已取消定时");
                }
            }
        }).show();
    }
}

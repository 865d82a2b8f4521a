/*
 * Starts RadioMallActivity with its screen title in the "title" extra and the same open animation
 * the radio screens use.
 */
package com.tormevex.etool.radio;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

public class RadioForwardHelper {

    public static void toRadioMallActivity(Activity activity) {
        Intent intent = new Intent(activity, RadioMallActivity.class);
        intent.putExtra("title", "电台");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}

/*
 * Starts the speaking courses list with its fixed title and the listen section's open animations.
 */
package com.tormevex.etool.kouyu;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

/**
 * Starts the speaking courses screen.
 */
public class KouyuForwardHelper {

    public static void toKouyuCourseActivity(Activity activity) {
        Intent intent = new Intent(activity, KouyuCourseActivity.class);
        intent.putExtra("category", "口语课程");
        activity.startActivity(intent);
        // This must follow startActivity so that the transition applies to the screen just
        // started.
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}

/*
 * Static helpers that start the reading screens from a given activity. Each one builds an explicit
 * Intent for its target class, starts it, and then applies the same open-in/open-out animation
 * pair. overridePendingTransition is called right after startActivity, which is where the platform
 * expects it for the animation to apply to that launch.
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

public class ReadForwardHelper {

    /**
     * Passes an empty day, which ReadIndexActivity treats as today's date.
     */
    public static void toReadIndexActivity(Activity activity) {
        toReadIndexActivity(activity, "");
    }

    /**
     * The day travels under the key "day", which ReadIndexActivity reads back with getStringExtra.
     * A null or empty value makes that screen fall back to today and show its history button.
     */
    public static void toReadIndexActivity(Activity activity, String day) {
        Intent intent = new Intent();
        intent.setClass(activity, ReadIndexActivity.class);
        intent.putExtra("day", day);
        activity.startActivity(intent);

        activity.overridePendingTransition(
                R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }

    public static void toReadIndexHistoryActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, HistoryReadIndexActivity.class);
        activity.startActivity(intent);

        activity.overridePendingTransition(
                R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }


    public static void toReadIndexListHistoryActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, HistoryReadIndexListActivity.class);
        activity.startActivity(intent);

        activity.overridePendingTransition(
                R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }

    /**
     * Sends an empty string as the "day" extra, like the ReadIndexActivity variant.
     */
    public static void toReadIndexListActivity(Activity activity) {
        toReadIndexListActivity(activity, "");
    }

    public static void toReadIndexListActivity(Activity activity, String day) {
        Intent intent = new Intent();
        intent.setClass(activity, ReadIndexListActivity.class);
        intent.putExtra("day", day);
        activity.startActivity(intent);

        activity.overridePendingTransition(
                R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }

    /**
     * category is stored under "menu", so ReadCategory must be Serializable or Parcelable for this
     * putExtra call to compile.
     */
    public static void toReadListActivity(ReadCategory category, Activity activity) {

        Intent intent = new Intent();
        intent.setClass(activity, ReadListActivity.class);
        intent.putExtra("menu", category);
        activity.startActivity(intent);

        activity.overridePendingTransition(
                R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }

    public static void toReadFavorListActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ReadFavorListActivity.class);
        activity.startActivity(intent);

        activity.overridePendingTransition(
                R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }

}

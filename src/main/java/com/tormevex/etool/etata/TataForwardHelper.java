/*
 * Static launchers that start screens of this package from a given activity, all with the same
 * open animation pair. Each method builds an explicit intent, adds any extras, starts it and then
 * overrides the transition. Extras go under the keys "code", "category" and "collection", and a
 * receiving screen has to read them back under the same keys.
 */
package com.tormevex.etool.etata;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

public class TataForwardHelper {

    public static void toTataAppActivity(Activity activity) {

        Intent intent = new Intent(activity, TataAppActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the animation pair applies to this launch.
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }

    /**
     * The name argument is stored under the "category" key, not under "name".
     */
    public static void toTataCollectionListActivity(Activity activity, String code, String name) {

        Intent intent = new Intent(activity, TataCollectionListActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("category", name);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toNewTataCollectionDetailActivity(Activity activity, TataActicle collection) {

        Intent intent = new Intent(activity, NewTataCollectionDetailActivity.class);
        // The article travels inside the intent, so TataActicle must be a type putExtra accepts,
        // such as Serializable or Parcelable.
        intent.putExtra("collection", collection);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toKouyuCategoryActicleActivity(Activity activity, String code, String category) {

        // Uses the same code and category keys as the other category launchers; only the target
        // class differs.
        Intent intent = new Intent(activity, KouyuCategoryActicleActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("category", category);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toCategoryActicleActivity(Activity activity, String code, String category) {

        Intent intent = new Intent(activity, CategoryActicleActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("category", category);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toTataActicleMenuActivity(Activity activity, String code, String category) {

        Intent intent = new Intent(activity, TataActicleMenuActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("category", category);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);

    }

    /**
     * This is the same extras contract as toTataActicleMenuActivity; only the target activity
     * differs.
     */
    public static void toNewTataActicleMenuActivity(Activity activity, String code, String category) {

        Intent intent = new Intent(activity, NewTataActicleMenuActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("category", category);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim,
                R.anim.listen_activity_open_out_anim);
    }
}

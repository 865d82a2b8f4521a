package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;
import com.tormevex.etool.etata.TataForwardHelper;
import com.tormevex.etool.radio.RadioForwardHelper;

/**
 * Starts the listen section's screens with the same open-in and open-out transition.
 */
public class ListenForwardHelper {

    public static void toListenFavorListActivity(Activity activity) {
        Intent intent = new Intent(activity, ListenListActivity.class);
        // Without the "download" extra, ListenListActivity shows the favourites.
        intent.putExtra("category", "我的收藏");
        activity.startActivity(intent);
        // Must follow startActivity straight away for the transition to apply.
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /** The downloads all go to one folder, so the id names nothing more; an empty name gives the default title. */
    public static void toListenDownloadListActivity(Activity activity, Long id, String name) {
        Intent intent = new Intent(activity, ListenListActivity.class);
        intent.putExtra("category", name == null || name.length() == 0 ? "我的下载" : name);
        // Makes ListenListActivity read the downloads instead of the favourites.
        intent.putExtra("download", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toNewListenCategoryActivity(Activity activity) {
        TataForwardHelper.toNewTataActicleMenuActivity(activity, "listen", "听力");
    }

    public static void toListenFmCategoryActivity(Activity activity) {
        TataForwardHelper.toCategoryActicleActivity(activity, "fm", "听力解说");
    }

    public static void toListenRadioQuery(Activity activity) {
        RadioForwardHelper.toRadioMallActivity(activity);
    }
}

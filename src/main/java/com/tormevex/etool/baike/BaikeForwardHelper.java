package com.tormevex.etool.baike;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.video.VideoIndexActivity;

public class BaikeForwardHelper {

    /**
     * The baike index is the video index: the video categories and their videos.
     */
    public static void toBaikeIndexActivity(Activity activity) {
        // No new-task flag is set, so the caller must be a running activity.
        activity.startActivity(new Intent(activity, VideoIndexActivity.class));
    }
}

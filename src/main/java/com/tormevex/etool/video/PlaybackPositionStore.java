package com.tormevex.etool.video;

import android.content.Context;

/**
 * The position each video url was left at, kept in preferences.
 */
public class PlaybackPositionStore {

    private static final String PREF_NAME = "video_position";

    public static void savePosition(Context context, String url, int position) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(url, position).commit();
    }

    public static int getPosition(Context context, String url) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(url, 0);
    }
}

package com.tormevex.etool.video;

import android.content.Context;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The position each video url was left at, kept in the app's preferences.
 */
public class PlaybackPositionStore {

    public static void savePosition(Context context, String url, int position) {
        // There is one preference per url, so each video resumes on its own.
        SuperDataMan.savePref("video_position_" + url, String.valueOf(position));
    }

    public static int getPosition(Context context, String url) {
        // Positions are stored as strings; the default starts an unknown url from the beginning.
        return Integer.parseInt(SuperDataMan.getPref("video_position_" + url, "0"));
    }
}

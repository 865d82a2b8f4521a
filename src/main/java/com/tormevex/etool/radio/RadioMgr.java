package com.tormevex.etool.radio;

import android.content.Context;

import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.MediaPlayback;

/**
 * Plays one radio's stream at a time; playing a radio stops the listen item.
 */
public class RadioMgr {

    /**
     * One player for the whole app, so only one stream plays at a time.
     */
    private static final MediaPlayback PLAYBACK = new MediaPlayback();

    public static void play(Context context, Radio radio) {
        // Stops the listen item first, so the two never play together.
        ListenMgr.stop();
        PLAYBACK.play(context, radio.getStreamUrl());
    }

    public static void stop() {
        PLAYBACK.stop();
    }

    public static boolean isPlaying() {
        return PLAYBACK.isPlaying();
    }
}

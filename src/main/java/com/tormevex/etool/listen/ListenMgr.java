/*
 * Keeps the one listen item being played in static state shared by all screens. It drives a single
 * MediaPlayback, and it stops the radio before each play so the two never overlap. current lets a
 * screen check whether its own item is still the one playing.
 */
package com.tormevex.etool.listen;

import android.content.Context;

import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.radio.RadioMgr;

import java.io.File;

/**
 * Plays one listen item at a time (its downloaded file when there is one); a radio stops it.
 */
public class ListenMgr {

    private static final MediaPlayback PLAYBACK = new MediaPlayback();
    private static TataActicle current;

    public static void play(Context context, TataActicle acticle) {
        // Stops the radio first, so only one source plays at a time.
        RadioMgr.stop();
        current = acticle;
        String path = ListenDataMan.getListenDataMan().getDownloadPath(acticle.getId());
        // Uses the downloaded file only if it still exists on disk, and streams the media url
        // otherwise. A deleted file therefore falls back to streaming.
        PLAYBACK.play(context, path != null && new File(path).exists() ? path : acticle.getMediaUrl());
    }

    public static void pause() {
        PLAYBACK.pause();
    }

    public static void stop() {
        PLAYBACK.stop();
        // Clearing current tells screens that no item owns the player any more.
        current = null;
    }

    public static boolean isPlaying() {
        return PLAYBACK.isPlaying();
    }

    public static TataActicle getCurrent() {
        return current;
    }
}

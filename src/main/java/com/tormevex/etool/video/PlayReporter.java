package com.tormevex.etool.video;

import android.content.Context;

import com.tormevex.etool.monitor.MonitorDataMan;

/**
 * Reports how far a video was played, and at what volume, when it is stopped.
 */
class PlayReporter {

    static void report(VideoTracker tracker, Context context, String id, int position, int volume) {
        // The position is in milliseconds and is reported in whole seconds; for example, 65400
        // becomes 65s.
        MonitorDataMan.getDataMan().transfer(id, tracker.getName() + "-played-" + position / 1000 + "s-volume-" + volume);
    }
}

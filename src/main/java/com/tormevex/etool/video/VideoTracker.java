/*
 * Sends monitor events for one video under its id, labelled by the tracker's name plus a suffix:
 * "-impress" when shown and "-play" when played.
 */
package com.tormevex.etool.video;

import android.view.View;

import com.tormevex.etool.monitor.MonitorDataMan;

/**
 * Reports a video's showing and playing to the monitor, under its name.
 */
public class VideoTracker {

    private final String id;
    private final String name;

    public VideoTracker(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * PlayReporter uses the name to label its played-position report.
     */
    public String getName() {
        return name;
    }

    public void onShow(View view) {
        // Example: with the name "ad1", the event label is "ad1-impress".
        MonitorDataMan.getDataMan().transfer(id, name + "-impress");
    }

    public void onPlay(View view) {
        MonitorDataMan.getDataMan().transfer(id, name + "-play");
    }
}

/*
 * Holds one playable video: its id, video and cover urls, the PlayConfig that decides how it
 * plays, and the VideoTracker that reports it. All fields are final and set once in the
 * constructor.
 */
package com.tormevex.etool.video;

/**
 * What a MediaView plays: the video, its cover, how to play it and whom to tell.
 */
public class VideoAd {

    private final String id;
    /**
     * PlayConfig.play uses this url as the PlaybackPositionStore key, and TTVideoActivity looks
     * the ad up in VideoAdCache by a url.
     */
    private final String videoUrl;
    private final String coverUrl;
    private final PlayConfig playConfig;
    /**
     * Its name labels the monitor events this video sends.
     */
    private final VideoTracker tracker;

    public VideoAd(String id, String videoUrl, String coverUrl, PlayConfig playConfig, VideoTracker tracker) {
        this.id = id;
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.playConfig = playConfig;
        this.tracker = tracker;
    }

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public PlayConfig getPlayConfig() {
        return playConfig;
    }

    public VideoTracker getTracker() {
        return tracker;
    }
}

package com.tormevex.etool.video;

import android.content.Context;

/**
 * How a video plays: at once when shown, only on wifi without asking, at the user's own volume.
 */
public class PlayConfig {

    private final boolean autoPlay;
    private final boolean wifiOnly;
    private final boolean keepVolume;

    public PlayConfig(boolean autoPlay, boolean wifiOnly, boolean keepVolume) {
        this.autoPlay = autoPlay;
        this.wifiOnly = wifiOnly;
        this.keepVolume = keepVolume;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean keepVolume() {
        return keepVolume;
    }

    /**
     * Plays the ad's video from where it was last left.
     */
    public void play(VideoAd ad, VideoPlayView view, Context context) {
        // This marks the view preparing; the seek and start below wait on that preparation.
        view.setVideoPath(ad.getVideoUrl());
        // The saved position is keyed by url, so an unseen url starts at 0.
        view.seekTo(PlaybackPositionStore.getPosition(context, ad.getVideoUrl()));
        // Only a started view hands the prepared video on to PlayStateListener, which plays it.
        view.setStarted(true);
        view.start();
    }
}

/*
 * Runs once the VideoPlayView reports the video prepared while a play was asked for: it hides the
 * cover and loading bar, shows the controls, reads the music stream's volume range, starts
 * playback, restarts the progress updates and tells any video listener.
 */
package com.tormevex.etool.video;

import android.media.AudioManager;
import android.view.View;

import com.tormevex.etool.R;

/**
 * The video is prepared: the cover and the loading go, the bars show and it plays.
 */
class PlayStateListener {

    private final MediaView mediaView;

    PlayStateListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    void onPrepared() {
        MediaView v = mediaView;
        v.coverImage.setVisibility(View.GONE);
        v.loadingBar.setVisibility(View.GONE);
        v.bottomBar.setVisibility(View.VISIBLE);
        v.closeButton.setVisibility(View.VISIBLE);
        v.controlsShown = true;
        v.smallPlayButton.setBackgroundResource(R.drawable.btn_play);
        // Reading the max and current volume here gives the gesture volume scroll its range to
        // clamp to.
        v.maxVolume = v.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        v.volumeLevel = v.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        v.adjustVolume();
        v.videoView.start();
        // Dropping any pending update first means only one once-a-second update chain runs.
        v.handler.removeMessages(MediaView.MSG_SEEK_UPDATE);
        v.handler.sendEmptyMessage(MediaView.MSG_SEEK_UPDATE);
        if (v.videoListener != null) {
            v.videoListener.onPlay(v, v.videoAd);
        }
    }
}

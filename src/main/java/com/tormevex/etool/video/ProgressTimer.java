/*
 * Handler on the main looper that copies the video's duration and position into the MediaView's
 * seek bar and mm:ss text, then sends itself the same message a second later.
 */
package com.tormevex.etool.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1: the seek bar and the position text follow the video, once a second while it plays.
 */
class ProgressTimer extends Handler {

    private final MediaView mediaView;

    ProgressTimer(MediaView mediaView) {
        super(Looper.getMainLooper());
        this.mediaView = mediaView;
    }

    @Override
    public void handleMessage(Message msg) {
        // While paused or stopped nothing is resent, so resuming code must send MSG_SEEK_UPDATE
        // again, as PlayStateListener and ToggleClickListener do.
        if (msg.what != MediaView.MSG_SEEK_UPDATE || !mediaView.videoView.isPlaying()) {
            return;
        }
        int position = mediaView.videoView.getCurrentPosition();
        mediaView.seekBar.setMax(mediaView.videoView.getDuration());
        mediaView.seekBar.setProgress(position);
        // Example: 125400 ms gives 125 s, shown as 02:05.
        int seconds = position / 1000;
        mediaView.positionText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        sendEmptyMessageDelayed(MediaView.MSG_SEEK_UPDATE, 1000);
    }
}

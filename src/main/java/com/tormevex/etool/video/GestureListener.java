package com.tormevex.etool.video;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Full screen gestures: a sideways scroll across the view seeks through the whole video, an
 * upward or downward one across its height turns the volume through its whole range.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final MediaView mediaView;

    GestureListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Unless onDown returns true, the detector reports no scroll or tap for the rest of the
        // gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return mediaView.performClick();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        MediaView m = mediaView;
        // A view that is not laid out yet has no size to divide by.
        if (m.getWidth() == 0 || m.getHeight() == 0) {
            return false;
        }
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            int duration = m.videoView.getDuration();
            // distanceX is the last move's delta and is positive leftward. For example, a 100 px
            // move right (distanceX -100) on a 1000 px wide view of a 60000 ms video seeks 6000 ms
            // forward.
            int target = m.videoView.getCurrentPosition() - (int) (distanceX * duration / m.getWidth());
            m.videoView.seekTo(Math.max(0, Math.min(duration, target)));
        } else {
            // distanceY is positive upward, so moving up raises the volume. For example, 50 px up
            // on a 500 px tall view with max 15 adds round(1.5) = 2.
            int level = m.volumeLevel + Math.round(distanceY * m.maxVolume / m.getHeight());
            m.volumeLevel = Math.max(0, Math.min(m.maxVolume, level));
            // Flag 0 changes the volume without showing the system volume panel.
            m.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m.volumeLevel, 0);
        }
        return true;
    }
}

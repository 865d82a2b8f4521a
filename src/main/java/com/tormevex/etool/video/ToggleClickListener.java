/*
 * Shared click handler of the MediaView: on the small play button it pauses through showPaused or
 * resumes playback; on any other view it flips whether the bottom bar and close button are shown.
 */
package com.tormevex.etool.video;

import android.view.View;

import com.tormevex.etool.R;

/**
 * The small button pauses and resumes; a tap on the video shows or hides the bars.
 */
class ToggleClickListener implements View.OnClickListener {

    private final MediaView mediaView;

    ToggleClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View v) {
        MediaView m = mediaView;
        if (v == m.smallPlayButton) {
            if (m.videoView.isPlaying()) {
                m.showPaused();
            } else {
                // Resuming repeats the prepared-state steps: the play icon, start, a fresh
                // progress chain and the listener's onPlay.
                m.smallPlayButton.setBackgroundResource(R.drawable.btn_play);
                m.videoView.start();
                m.handler.removeMessages(MediaView.MSG_SEEK_UPDATE);
                m.handler.sendEmptyMessage(MediaView.MSG_SEEK_UPDATE);
                if (m.videoListener != null) {
                    m.videoListener.onPlay(m, m.videoAd);
                }
            }
        } else {
            // One flag drives both views, so the bar and the close button always show or hide
            // together.
            m.controlsShown = !m.controlsShown;
            int visibility = m.controlsShown ? View.VISIBLE : View.GONE;
            m.bottomBar.setVisibility(visibility);
            m.closeButton.setVisibility(visibility);
        }
    }
}

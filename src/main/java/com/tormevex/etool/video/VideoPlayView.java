package com.tormevex.etool.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * The VideoView of a MediaView. It knows whether a play was asked for (started) and whether the
 * video is still preparing; a prepared video is handed on only while started.
 */
public class VideoPlayView extends VideoView {

    private boolean started;
    private boolean preparing;

    public VideoPlayView(Context context) {
        super(context);
    }

    /**
     * Not started also means no longer preparing: the next play may begin again.
     */
    public void setStarted(boolean started) {
        // The started flag gates whether a finished preparation plays.
        this.started = started;
        if (!started) {
            preparing = false;
        }
    }

    public boolean isPreparing() {
        return preparing;
    }

    @Override
    public void setVideoPath(String path) {
        // Every new path counts as preparing until its prepared callback arrives.
        preparing = true;
        super.setVideoPath(path);
    }

    public void setPlayStateListener(final PlayStateListener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparing clears whether or not the video plays.
                preparing = false;
                // A video prepared after setStarted(false) stays silent; nothing is handed on.
                if (started) {
                    listener.onPrepared();
                }
            }
        });
    }

    public void setCompletionListener(CompletionListener listener) {
        setOnCompletionListener(listener);
    }

    public void setErrorListener(ErrorListener listener) {
        setOnErrorListener(listener);
    }
}

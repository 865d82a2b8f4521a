/*
 * Wraps one Android MediaPlayer that plays one url at a time. The player is prepared
 * asynchronously, and a prepared flag guards start, pause and isPlaying until preparation ends.
 * Playing a new url releases the old player first, and stop releases it and forgets the url.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.media.MediaPlayer;

import com.tormevex.etool.util.ToastUtil;

/**
 * One MediaPlayer playing one url at a time; ListenMgr and RadioMgr each hold one.
 */
public class MediaPlayback {

    private MediaPlayer player;
    private String url;
    /**
     * True only once the current player has finished preparing, and reset by stop.
     */
    private boolean prepared;

    /** Starts the url; the same url again resumes it (or keeps preparing it). */
    public void play(Context context, String url) {
        // For the same url, this resumes a prepared player. If the player is still preparing it
        // does nothing, because the prepared callback will start it.
        if (player != null && url != null && url.equals(this.url)) {
            if (prepared) {
                player.start();
            }
            return;
        }
        // Releases any older player, so only one MediaPlayer exists at a time.
        stop();
        this.url = url;
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            stop();
            ToastUtil.show(context, "无法播放");
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a prepare finishing on a player that stop or a later play has already
                // replaced.
                if (mp == player) {
                    prepared = true;
                    mp.start();
                }
            }
        });
        player.prepareAsync();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        url = null;
        prepared = false;
    }

    public boolean isPlaying() {
        // This is false until preparation ends, so pause never calls into a player that hasn't
        // been prepared.
        return player != null && prepared && player.isPlaying();
    }
}

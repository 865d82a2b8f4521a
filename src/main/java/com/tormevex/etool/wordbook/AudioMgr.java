package com.tormevex.etool.wordbook;

import android.content.Context;
import android.media.MediaPlayer;

import com.tormevex.etool.common.AppLog;
import com.tormevex.etool.util.ToastUtil;

/**
 * Plays one word's voice at a time; a new voice stops the one before.
 */
public class AudioMgr {

    public interface SuccessListener {
        /** The voice has started. */
        void success();

        /** The voice has ended. */
        void playover();
    }

    /**
     * There is one player for the whole app, and the next voice releases it.
     */
    private static MediaPlayer player;

    /**
     * Synchronized, so two calls cannot both release and replace the player.
     */
    public static synchronized void startPlayVoice(String url, final SuccessListener listener) {
        if (player != null) {
            // Releasing stops the old voice at once, before the new one is set up.
            player.release();
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The voice starts only once prepared, since prepareAsync returns before the data
                // is ready.
                mp.start();
                listener.success();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The same listener hears the end, so callers need no player of their own.
                listener.playover();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            AppLog.error("voice " + url + ": " + e);
            // When the source cannot be set or prepared, the listener hears playover with no
            // success.
            listener.playover();
        }
    }

    /** Plays a word's voice, in the form the footprint timeline plays it. */
    public static void playWord(Context context, String word) {
        ToastUtil.show(context, "正在发音");
        // Both callbacks are empty, so nothing here waits on the voice.
        startPlayVoice("http://dict.youdao.com/dictvoice?audio=" + word + "&type=2", new SuccessListener() {
            @Override
            public void success() {
            }

            @Override
            public void playover() {
            }
        });
    }
}

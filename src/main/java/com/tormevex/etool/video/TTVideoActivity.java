package com.tormevex.etool.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full screen play of the "videourl" extra's video (from VideoAdCache), from where it was left.
 * Closing the video finishes the page.
 */
public class TTVideoActivity extends Activity {

    /**
     * The field is static; it is read only in onCreate for its listener and cleared on destroy.
     */
    private static MediaView sourceView;

    public static void setMediaView(MediaView mediaView) {
        sourceView = mediaView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VideoAd videoAd = VideoAdCache.getInstance().get(getIntent().getStringExtra("videourl"));
        // Without a cached video there is nothing to play, so the page closes at once.
        if (videoAd == null) {
            finish();
            return;
        }
        MediaView mediaView = new MediaView(this);
        mediaView.hostActivity = this;
        if (sourceView != null) {
            // the page that went full screen hears of play and pause here too
            mediaView.setVideoListener(sourceView.videoListener);
        }
        setContentView(mediaView);
        mediaView.setVideoAd(videoAd);
        // The seek and volume gestures are set up on this full screen view.
        mediaView.initGesture();
        // Play starts as soon as the page is built, without waiting for a tap.
        mediaView.startPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sourceView = null;
    }
}

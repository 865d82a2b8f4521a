/*
 * Tests MediaView, the video player on a video baike detail page. Tapping play prepares the
 * stream, the controls pause, seek and show the position, and completion or an error returns to
 * the cover. Before each test the network is set to Wi‑Fi and detail 103 is opened through
 * VideoIndexActivityTest.openDetail. A shadow VideoView never prepares by itself, so prepared()
 * fires the prepared listener by hand. Other tests carry a sought position into the full-screen
 * TTVideoActivity and check that a mobile network asks before playing.
 */
package com.tormevex.etool.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaViewTest extends AppTestBase {

    /**
     * The video URL that detail 103 is expected to play.
     */
    private static final String URL = "http://service.example/media/b103.mp4";

    private BaikeDetailActivity detail;
    private MediaView media;

    /**
     * Makes the active network a connected one of the given ConnectivityManager type, which
     * decides whether play asks first.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Before
    public void openVideoBaike() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        detail = VideoIndexActivityTest.openDetail(103);
        media = (MediaView) detail.findViewById(R.id.mediaView);
    }

    private static ShadowVideoView prepared(MediaView m) {
        ShadowVideoView video = shadowOf(m.videoView);
        // The duration is set before onPrepared fires, so the seek bar's maximum reads 60000.
        video.setDuration(60000);
        video.getOnPreparedListener().onPrepared(null);
        // Runs the UI work posted by the prepared handler before the caller makes its assertions.
        ShadowLooper.idleMainLooper();
        return video;
    }

    private void assertCover() {
        assertEquals(View.VISIBLE, media.coverImage.getVisibility());
        assertEquals(View.VISIBLE, media.centerPlayButton.getVisibility());
        assertEquals(View.GONE, media.bottomBar.getVisibility());
        assertEquals(View.GONE, media.videoView.getVisibility());
    }

    @Test
    public void playPauseSeekAndBackToTheCover() {
        media.centerPlayButton.performClick();
        assertEquals(View.VISIBLE, media.loadingBar.getVisibility());
        assertEquals(View.GONE, media.centerPlayButton.getVisibility());
        assertTrue(media.videoView.isPreparing());
        ShadowVideoView video = prepared(media);
        assertEquals(URL, video.getVideoPath());
        assertEquals(View.GONE, media.loadingBar.getVisibility());
        assertEquals(View.GONE, media.coverImage.getVisibility());
        assertEquals(View.VISIBLE, media.bottomBar.getVisibility());
        assertEquals(60000, media.seekBar.getMax());

        media.smallPlayButton.performClick();
        assertFalse(media.videoView.isPlaying());
        media.smallPlayButton.performClick();
        assertTrue(media.videoView.isPlaying());

        // With fromUser set to true, the seek bar change seeks the video to 30000 ms.
        shadowOf(media.seekBar).getOnSeekBarChangeListener().onProgressChanged(media.seekBar, 30000, true);
        assertEquals(30000, media.getCurrentPosition());
        // Advancing the looper by one second lets the position label refresh and show 30000 ms as
        // 00:30.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("00:30", media.positionText.getText().toString());

        video.getOnCompletionListener().onCompletion(null);
        assertCover();

        // Tapping the cover prepares again on the same VideoView, so the shadow captured earlier
        // still holds its error listener.
        media.coverImage.performClick();
        prepared(media);
        // onError returns true, which marks the error as handled, and the view falls back to the
        // cover.
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertCover();
    }

    @Test
    public void closeVideoGoesFullScreenFromTheSavedPosition() throws Exception {
        media.centerPlayButton.performClick();
        prepared(media);
        shadowOf(media.seekBar).getOnSeekBarChangeListener().onProgressChanged(media.seekBar, 4000, true);
        // Waits for the second MonitorHandler request; the first is the impression report sent
        // when the cover shows.
        awaitRequest("MonitorHandler", 2);
        ((View) media.findViewById(3)).performClick();
        // The click stores the 4000 ms position in PlaybackPositionStore under the URL, shows the
        // cover again and starts TTVideoActivity.
        assertEquals(4000, PlaybackPositionStore.getPosition(detail, URL));
        assertCover();
        awaitRequest("MonitorHandler", 3);
        // The third report's type begins with the played time, 4000 ms written as 4s.
        assertTrue(StubServer.last("MonitorHandler").param("type").startsWith("baike-video-played-4s"));

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TTVideoActivity.class.getName(), intent.getComponent().getClassName());
        TTVideoActivity full = Robolectric.buildActivity(TTVideoActivity.class, intent).setup().get();
        // The full-screen MediaView is the first child of the content view. It takes the cached ad
        // for the URL and resumes from the stored 4000 ms.
        MediaView fullMedia = (MediaView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(VideoAdCache.getInstance().get(URL), fullMedia.videoAd);
        ShadowVideoView video = prepared(fullMedia);
        assertEquals(URL, video.getVideoPath());
        assertEquals(4000, fullMedia.getCurrentPosition());
        assertTrue(fullMedia.videoView.isPlaying());
        // a sideways drag over the playing video, dispatched to the window, seeks forward
        int[] at = new int[2];
        fullMedia.videoView.getLocationInWindow(at);
        // The drag starts a quarter of the way across the video and halfway down, then moves right
        // by half the MediaView's width.
        float x = at[0] + fullMedia.videoView.getWidth() / 4f, y = at[1] + fullMedia.videoView.getHeight() / 2f;
        full.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        full.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + fullMedia.getWidth() / 2f, y, 0));
        full.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + fullMedia.getWidth() / 2f, y, 0));
        assertTrue(fullMedia.getCurrentPosition() > 4000);
        fullMedia.closeButton.performClick();
        // The close button finishes the full-screen activity.
        assertTrue(full.isFinishing());
    }

    @Test
    public void onAMobileNetworkPlayAsksFirst() {
        network(ConnectivityManager.TYPE_MOBILE);
        media.centerPlayButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button declines: no path is set on the VideoView and the play button stays
        // visible.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(media.videoView).getVideoPath());
        assertEquals(View.VISIBLE, media.centerPlayButton.getVisibility());

        media.centerPlayButton.performClick();
        // The positive button goes ahead: the path is set and loading begins.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(URL, shadowOf(media.videoView).getVideoPath());
        assertEquals(View.VISIBLE, media.loadingBar.getVisibility());
    }
}

/*
 * Tests VideoIndexActivity, the list of video categories, and BaikeDetailActivity, the page that a
 * video opens. The index shows categories cached by BaikeDataMan first and then the server's,
 * while the tests switch StubServer between failing and answering and edit its category data.
 * Requests are counted by handler name. openDetail is shared with MediaViewTest: it opens a detail
 * page and waits until the page has loaded or shown a toast.
 */
package com.tormevex.etool.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeDataMan;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.baike.BaikeForwardHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class VideoIndexActivityTest extends AppTestBase {

    /**
     * Handler name of the category request, used to count how many pulls reached the stub server.
     */
    private static final String H = "QueryBaikeVideoCategoryHandler";

    /**
     * The baike index helper is expected to start VideoIndexActivity; its intent is checked and
     * then used to build the screen.
     */
    private VideoIndexActivity openIndex() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaikeForwardHelper.toBaikeIndexActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoIndexActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoIndexActivity.class, intent).setup().get();
    }

    /**
     * Measures and lays out the list at 480 × 1600 so its rows exist as children; before a layout
     * pass getChildAt has nothing to return.
     */
    private static ListView list(VideoIndexActivity a) {
        ListView list = (ListView) a.findViewById(R.id.topicList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String rowTitle(VideoIndexActivity a, int row) {
        return ((TextView) list(a).getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Pulls the categories once through BaikeDataMan and waits on the Result, so the cache is
     * filled before a screen opens; each call is one request to H.
     */
    private void cacheCategories() throws Exception {
        Result r = new Result();
        BaikeDataMan.getBaikeDataMan().pullBaikeVideoCategory(r);
        r.await();
    }

    @Test
    public void indexShowsTheCacheThenTheServersCategories() throws Exception {
        cacheCategories();
        // After two categories are cached, the server's list loses its second entry, so a later
        // successful refresh shows only one.
        StubServer.all("baikeCategories").remove(1);
        StubServer.failing = true;
        final VideoIndexActivity a = openIndex();
        // The second request to H is the screen's own, and it fails, so the list still shows the
        // two cached categories.
        awaitRequest(H, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(a).getAdapter().getCount());
        StubServer.failing = false;
        a.onRefresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list(a).getAdapter().getCount() == 1;
            }
        });
        // The remaining category is 科学, and its row holds two videos, the first titled How Bees
        // Talk.
        assertEquals("科学", rowTitle(a, 0));
        LinearLayout videos = (LinearLayout) list(a).getChildAt(0).findViewById(R.id.videoContainer);
        assertEquals(2, videos.getChildCount());
        assertEquals("How Bees Talk", ((TextView) videos.getChildAt(0).findViewById(R.id.title)).getText());
    }

    @Test
    public void refreshStopsTheSpinnerOnSuccessAndOnFailure() throws Exception {
        final VideoIndexActivity a = openIndex();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list(a).getAdapter().getCount() == 2;
            }
        });
        // Runs once with the server answering and once with it failing; either way the spinner
        // stops and the list keeps its two categories.
        for (boolean failing : new boolean[]{false, true}) {
            StubServer.failing = failing;
            a.refreshLayout.setRefreshing(true);
            a.onRefresh();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return !a.refreshLayout.isRefreshing();
                }
            });
            assertEquals(2, list(a).getAdapter().getCount());
        }
    }

    @Test
    public void withoutNetworkOnlyTheCacheShows() throws Exception {
        cacheCategories();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoIndexActivity a = openIndex();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(a).getAdapter().getCount());
        a.refreshLayout.setRefreshing(true);
        a.onRefresh();
        // Without a connection the refresh stops the spinner at once, so no await is needed.
        assertFalse(a.refreshLayout.isRefreshing());
        // a pull of our own, awaited: a stray one of the screen's would have been answered first
        cacheCategories();
        // One request per cacheCategories call, so neither the screen's start nor its refresh
        // reached the server.
        assertEquals(2, StubServer.count(H));
    }

    @Test
    public void aTapOnAVideoOpensItsBaike() throws Exception {
        final VideoIndexActivity a = openIndex();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list(a).getAdapter().getCount() == 2;
            }
        });
        // Taps the first video of the second category; the detail it opens is baike 602.
        LinearLayout videos = (LinearLayout) list(a).getChildAt(1).findViewById(R.id.videoContainer);
        videos.getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BaikeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(602L, intent.getLongExtra("id", 0));
    }

    /**
     * Opens the given detail id from a plain host activity and waits for the QueryBaikeByIdHandler
     * request. It then waits until the title is filled or a toast appears, so it returns both for
     * pages that load and for pages that fail.
     */
    static BaikeDetailActivity openDetail(long id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaikeDetailActivity.open(id, host);
        final BaikeDetailActivity d = Robolectric.buildActivity(BaikeDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        awaitRequest("QueryBaikeByIdHandler", 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) d.findViewById(R.id.titleText)).getText().length() > 0
                        || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return d;
    }

    @Test
    public void aTextBaikeShowsItsTextAVideoOneItsCover() throws Exception {
        // Baike 603 is a text entry: its content shows and the media view is hidden.
        BaikeDetailActivity text = openDetail(603);
        assertEquals("Tea came to England in the 1600s.", ((TextView) text.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.mediaView).getVisibility());

        // Baike 103 is a video: the media view shows its cover and play button, and the video
        // itself stays hidden.
        final MediaView media = (MediaView) openDetail(103).findViewById(R.id.mediaView);
        assertEquals(View.VISIBLE, media.getVisibility());
        assertEquals(View.VISIBLE, media.coverImage.getVisibility());
        assertEquals(View.VISIBLE, media.centerPlayButton.getVisibility());
        assertEquals(View.GONE, media.videoView.getVisibility());
        // The cover image loads asynchronously; after that, the first monitor report records the
        // impression.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return media.coverImage.getDrawable() != null;
            }
        });
        awaitRequest("MonitorHandler", 1);
        assertEquals("baike-video-impress", StubServer.last("MonitorHandler").param("type"));
    }

    @Test
    public void anUnknownBaikeSaysSo() throws Exception {
        // An unknown id fails to load and shows the toast 加载失败.
        openDetail(999);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}

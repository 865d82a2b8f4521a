/*
 * Drives the radio screens under Robolectric against the stub server. A mall activity lists three
 * radio topics, and a tap starts a browser activity for the chosen id, which plays the radio
 * through RadioMgr. The tests share the static players of ListenMgr and RadioMgr, so setUp stops
 * both before each run. The tests poll with await because loading and playback finish off the test
 * thread.
 */
package com.tormevex.etool.radio;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.user.FootPrint;
import com.tormevex.etool.user.UserSQLDataMan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

public class RadioTest extends AppTestBase {

    /**
     * Plain activity that only serves as the starting point for RadioForwardHelper; the intent it
     * starts is read back from its shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        ListenMgr.stop();
        RadioMgr.stop();
        // Registers both stream URLs with the shadow media player, each sixty seconds long and
        // ready with no delay, so preparing either source succeeds.
        addMediaInfo(DataSource.toDataSource("http://service.example/media/r105.mp3"), new MediaInfo(60000, 0));
        addMediaInfo(DataSource.toDataSource("http://service.example/media/a101.mp3"), new MediaInfo(60000, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the mall the way the app does and waits until its adapter holds all three topics, so
     * callers can read rows at once.
     */
    private ListView openMall() throws Exception {
        RadioForwardHelper.toRadioMallActivity(host);
        final ListView list = (ListView) Robolectric.buildActivity(RadioMallActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get().findViewById(R.id.xListView);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        return list;
    }

    @Test
    public void mallListsTopicsAndATapPlaysTheRadioInsteadOfTheListenItem() throws Exception {
        // Starts an unrelated listen item first, so the test can show that radio playback stops
        // it.
        ListenMgr.play(app, AppServices.getInstance().getGson().fromJson(
                "{\"id\":101,\"mediaUrl\":\"http://service.example/media/a101.mp3\"}", TataActicle.class));
        ShadowLooper.idleMainLooper();
        assertTrue(ListenMgr.isPlaying());

        ListView list = openMall();
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("#City Radio", title.getText().toString());
        // Position 0 is the City Radio row, and tapping it opens the browser with that topic's id,
        // 105, as the "id" extra.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(105L, opened.getLongExtra("id", 0));

        RadioBrowserActivity b = Robolectric.buildActivity(RadioBrowserActivity.class, opened).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RadioMgr.isPlaying();
            }
        });
        // Starting the radio has stopped the listen item, and the first footprint is of radio type
        // and points at the cached radio for id 105.
        assertFalse(ListenMgr.isPlaying());
        FootPrint fp = UserSQLDataMan.getDbDataManager().listFootPrint(0, 1).get(0);
        assertTrue(fp.isRadioType());
        assertEquals("City Radio", RadioDataMan.getDataMan().getRadio(fp.getObjId()).getTitle());

        // The play button toggles, so a tap while playing leaves the radio not playing.
        b.findViewById(R.id.playBtn).performClick();
        assertFalse(RadioMgr.isPlaying());
    }

    @Test
    public void mallShowsCachedTopicsWhenTheServerIsDown() throws Exception {
        // The first mall load fills the topic cache. The second mall is built while the server
        // fails, so it must show the desc view along with the three cached rows.
        openMall();
        StubServer.failing = true;
        final RadioMallActivity mall = Robolectric.buildActivity(RadioMallActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mall.findViewById(R.id.desc).isShown();
            }
        });
        assertEquals(3, ((ListView) mall.findViewById(R.id.xListView)).getAdapter().getCount());
    }

    @Test
    public void unknownRadioSaysSoAndIsNotKept() throws Exception {
        Robolectric.buildActivity(RadioBrowserActivity.class,
                new Intent(app, RadioBrowserActivity.class).putExtra("id", 999L)).setup();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast carries the app's not-found message; the radio neither plays nor
                // enters RadioDataMan's cache.
                return "没有找到这个电台".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(RadioMgr.isPlaying());
        assertNull(RadioDataMan.getDataMan().getRadio(999L));
    }
}

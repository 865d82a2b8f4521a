/*
 * Drives the listening screens under Robolectric against the stub server and the shadow media
 * player. It checks that opening an item by id shows it, plays it and records it as recent and as
 * a footprint. It also covers play and pause, favourites, downloads and their clearing, and
 * failures from unknown items or a failing server. The last tests cover reopening the last item,
 * the static finish listener and whether leaving the screen stops playback. openById starts the
 * browser from a host activity, builds the activity from the captured intent and waits until
 * ListenMgr reports playing. Because ListenMgr keeps its state statically, setUp stops it before
 * each test.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.user.FootPrint;
import com.tormevex.etool.user.UserSQLDataMan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

public class ListenTest extends AppTestBase {

    private Activity host;

    @Before
    public void setUp() {
        // Playback state lives in ListenMgr across tests, so each test starts from stopped.
        ListenMgr.stop();
        // Registers both stub media URLs with the shadow player as 60000 ms long and with no
        // preparation delay, so playback can start at once.
        addMediaInfo(DataSource.toDataSource("http://service.example/media/a101.mp3"), new MediaInfo(60000, 0));
        addMediaInfo(DataSource.toDataSource("http://service.example/media/a102.mp3"), new MediaInfo(60000, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static final Callable<Boolean> PLAYING = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return ListenMgr.isPlaying();
        }
    };

    /**
     * openById only starts an intent on the host; the activity is built from that captured intent,
     * set up, and the helper returns once playback has begun.
     */
    private ActivityController<ListenerBrowserActivity> openById(long id) throws Exception {
        ListenerBrowserActivity.openById(id, host);
        ActivityController<ListenerBrowserActivity> c = Robolectric.buildActivity(ListenerBrowserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        await(PLAYING);
        return c;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the main-thread work the click posted, so assertions see its effects.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pops the next started intent and reads the id of its "acticle" extra; each call consumes one
     * intent.
     */
    private static long openedId(Activity from) {
        return ((TataActicle) shadowOf(from).getNextStartedActivity().getSerializableExtra("acticle")).getId();
    }

    /**
     * As the tests use it, false shows the favourites list and true the downloaded items.
     */
    private ListView list(boolean downloads) {
        Intent intent = new Intent(app, ListenListActivity.class).putExtra("download", downloads);
        return (ListView) Robolectric.buildActivity(ListenListActivity.class, intent).setup().get().findViewById(R.id.xListView);
    }

    @Test
    public void openByIdShowsPlaysAndRecordsTheItem() throws Exception {
        ListenerBrowserActivity b = openById(101).get();
        assertEquals("Morning News in English", ((TextView) b.findViewById(R.id.titleText)).getText().toString());
        assertEquals(101L, (long) RecentDataMan.getDataMan().getLast().getId());
        FootPrint fp = UserSQLDataMan.getDbDataManager().listFootPrint(0, 10).get(0);
        // Opening records a footprint of type 0 for the item; favouring it below puts a type 1
        // footprint at the top.
        assertEquals(0, fp.getType());
        assertEquals(101L, (long) fp.getObjId());

        // The first click pauses and switches the button label to play; the second resumes.
        click(b, R.id.playBtn);
        assertFalse(ListenMgr.isPlaying());
        assertEquals("播放", ((Button) b.findViewById(R.id.playBtn)).getText().toString());
        click(b, R.id.playBtn);
        assertTrue(ListenMgr.isPlaying());
    }

    @Test
    public void unknownItemOrServerDownSaysSoAndPlaysNothing() throws Exception {
        // Id 103 is unknown to the stub, so the screen reports it missing after its single query.
        Robolectric.buildActivity(ListenerBrowserActivity.class,
                new Intent(app, ListenerBrowserActivity.class).putExtra("id", 103L)).setup();
        awaitRequest("QueryListenByIdHandler", 1);
        await(toast("没有找到这篇听力"));
        // With the server failing, opening 101 shows the network toast, plays nothing and records
        // nothing as recent.
        StubServer.failing = true;
        Robolectric.buildActivity(ListenerBrowserActivity.class,
                new Intent(app, ListenerBrowserActivity.class).putExtra("id", 101L)).setup();
        await(toast("网络不给力，请稍后再试"));
        assertFalse(ListenMgr.isPlaying());
        assertNull(RecentDataMan.getDataMan().getLast());
    }

    /**
     * Polls until the newest toast has exactly this text.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void favourShowsInTheFavouritesListWhichOpensItAgain() throws Exception {
        ListenerBrowserActivity b = openById(101).get();
        click(b, R.id.favorBtn);
        assertEquals(1, ListenDataMan.getListenDataMan().getFavorSize());
        assertEquals(1, UserSQLDataMan.getDbDataManager().listFootPrint(0, 1).get(0).getType());

        ListView list = list(false);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking row 0 of the favourites list opens the favoured item again.
        list.performItemClick(null, 0, 0);
        assertEquals(101L, openedId((Activity) list.getContext()));

        // A second click on the favour button removes it again.
        click(b, R.id.favorBtn);
        assertEquals(0, ListenDataMan.getListenDataMan().getFavorSize());
    }

    @Test
    public void downloadWritesTheFileListsItAndClearingEmptiesBoth() throws Exception {
        click(openById(101).get(), R.id.downloadBtn);
        final ListenDataMan man = ListenDataMan.getListenDataMan();
        // The download runs asynchronously, so the test polls until one download is recorded.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return man.getDownloadListenSize() == 1;
            }
        });
        File file = new File(man.getDownloadPath(101L));
        assertEquals(FileDownload.getListenDir(), file.getParentFile());
        // The file written must have exactly as many bytes as the path string has characters.
        assertEquals("/media/a101.mp3".length(), file.length());
        assertEquals(1, list(true).getAdapter().getCount());

        // Files and records are cleared by separate calls, and both must end empty.
        FileDownload.removeListenFiles();
        man.removeAllDownloadListen();
        assertEquals(0, FileDownload.getListenDir().listFiles().length);
        assertEquals(0, man.getDownloadListenSize());
    }

    @Test
    public void failedDownloadIsNotRecorded() throws Exception {
        // The article carries only an id and a media URL that the stub does not serve, so the
        // download fails and nothing is recorded or left on disk.
        TataActicle a = AppServices.getInstance().getGson().fromJson(
                "{\"id\":9,\"mediaUrl\":\"http://service.example/media/gone.mp3\"}", TataActicle.class);
        FileDownload.download(app, a);
        await(toast("下载失败"));
        assertEquals(0, ListenDataMan.getListenDataMan().getDownloadListenSize());
        assertEquals(0, FileDownload.getListenDir().listFiles().length);
    }

    @Test
    public void lastItemOpensAgainAndNoneGivesAToast() throws Exception {
        // With no recent item, the method toasts and starts no activity.
        RecentDataMan.getDataMan().openLastActicle(host);
        assertEquals("还没有收听记录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        openById(102);
        RecentDataMan.getDataMan().openLastActicle(host);
        assertEquals(102L, openedId(host));
        ListenerBrowserActivity.openLast(host);
        assertEquals(102L, openedId(host));
    }

    @Test
    public void finishListenerHearsTheBrowserFinish() throws Exception {
        final Context[] told = new Context[1];
        // The finish listener is static, so the finally block clears it and later tests are not
        // affected.
        ListenerBrowserActivity.setFinishListener(new ListenerBrowserActivity.FinishListener() {
            @Override
            public void finish(Context context) {
                told[0] = context;
            }
        });
        try {
            ListenerBrowserActivity b = openById(101).get();
            // loginBack with null is expected to report this activity to the finish listener.
            b.loginBack(null);
            assertEquals(b, told[0]);
        } finally {
            ListenerBrowserActivity.setFinishListener(null);
        }
    }

    @Test
    public void leavingStopsPlaybackUnlessBackgroundPlayIsOn() throws Exception {
        // By default, pausing and stopping the screen stops playback; with the background-play
        // setting saved, playback survives the same steps.
        openById(101).pause().stop();
        assertFalse(ListenMgr.isPlaying());

        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, true);
        openById(101).pause().stop();
        assertTrue(ListenMgr.isPlaying());
    }
}

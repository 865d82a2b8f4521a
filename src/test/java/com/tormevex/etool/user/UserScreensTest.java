/*
 * Drives the user screens under Robolectric: the footprint timeline in UserIndexActivity, the
 * credit history in UserCreditItemActivity and the profile in WoIndexActivity. Each screen is
 * opened through UserInfoForwardHelper from the base class's host activity and built with
 * started(...). Playback tests register fake media so ShadowMediaPlayer can prepare the stream
 * URLs. The credit test switches StubServer between failing and answering, so the cached list
 * shows first and the server's list after it.
 */
package com.tormevex.etool.user;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.radio.Radio;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.radio.RadioMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

public class UserScreensTest extends AppTestBase {

    /**
     * Joins a row's title and source as "title|source", the form the credit assertions compare.
     */
    private static String row(ListView list, int i) {
        return rowText(list, i, R.id.title) + "|" + rowText(list, i, R.id.source);
    }

    /**
     * Set by the create listener to the shadow of the newest MediaPlayer, so the word voice
     * playback can be checked.
     */
    private ShadowMediaPlayer lastPlayer;

    /** A timeline row: its title after the "HH:mm  " time, and whether it shows the day. */
    private static String timelineRow(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return text(v, R.id.timeline_time_place).substring(7) + "|" + (v.findViewById(R.id.dateText).getVisibility() == View.VISIBLE);
    }

    /**
     * Pops the next intent the activity started, fails unless it targets the given class, and
     * returns it so its extras can be read.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void awaitPlaying(final boolean radio) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return radio ? RadioMgr.isPlaying() : ListenMgr.isPlaying();
            }
        });
    }

    @Test
    public void footprintTimelineListsNewestFirstWithTheDayOnceAndOpensEachKind() throws Exception {
        // Both players are stopped first, so the awaited isPlaying can only turn true from the
        // playback started below.
        ListenMgr.stop();
        RadioMgr.stop();
        // ShadowMediaPlayer needs media info for each data source it prepares; the two streams
        // last 60000 ms and the word voice 800 ms.
        addMediaInfo(DataSource.toDataSource("http://service.example/media/a101.mp3"), new MediaInfo(60000, 0));
        addMediaInfo(DataSource.toDataSource("http://service.example/media/r105.mp3"), new MediaInfo(60000, 0));
        DataSource voice = DataSource.toDataSource("http://dict.youdao.com/dictvoice?audio=apple&type=2");
        addMediaInfo(voice, new MediaInfo(800, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                lastPlayer = shadow;
            }
        });
        FootPrint word = FootPrintFactory.createLookupWordFootPrint("apple", "n. 苹果");
        // Subtracting 2 × 24 × 3600 × 1000 = 172,800,000 ms puts the lookup two days earlier, so
        // its timeline row starts a new day and shows the date.
        word.setTime(word.getTime() - 2 * 24 * 3600 * 1000L);
        UserSQLDataMan.getDbDataManager().saveFootPrint(word);
        // Opening article 101 and then radio 105 saves their footprints in that order, which fixes
        // the timeline order checked below.
        ListenerBrowserActivity.openById(101L, host());
        started(ListenerBrowserActivity.class);
        awaitPlaying(false);
        RadioBrowserActivity.openById(105L, host);
        started(RadioBrowserActivity.class);
        awaitPlaying(true);

        UserInfoForwardHelper.toUserIndex(host);
        UserIndexActivity u = started(UserIndexActivity.class);
        View head = u.findViewById(R.id.lastPlayImg);
        assertNotNull(head.getAnimation());
        ListView list = (ListView) u.findViewById(R.id.xListView);
        assertEquals(4, list.getAdapter().getCount());
        // Rows 1 to 3 run newest first: the radio, then the same-day article without a date, then
        // the backdated word with its date.
        assertEquals("收听电台 City Radio|true", timelineRow(list, 1));
        assertEquals("收听了 Morning News in English|false", timelineRow(list, 2));
        assertEquals("查询了 apple|true", timelineRow(list, 3));

        // A radio row opens RadioBrowserActivity with the Radio as a serializable extra; an
        // article row opens ListenerBrowserActivity with its id as a long extra.
        list.performItemClick(null, 1, 0);
        assertEquals(105L, (long) ((Radio) next(u, RadioBrowserActivity.class).getSerializableExtra("radio")).getId());
        list.performItemClick(null, 2, 0);
        assertEquals(101L, next(u, ListenerBrowserActivity.class).getLongExtra("id", 0));
        // The word row's play icon starts the dictionary voice, and idling the main looper lets
        // the player reach STARTED.
        list.getAdapter().getView(3, null, list).findViewById(R.id.playIcon).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(voice, lastPlayer.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
        // Tapping the header reopens article 101, passed as a TataActicle extra rather than as an
        // id.
        head.performClick();
        assertEquals(101L, (long) ((TataActicle) next(u, ListenerBrowserActivity.class).getSerializableExtra("acticle")).getId());
    }

    @Test
    public void creditItemsShowTheCacheThenTheServersWithCoinTitlesAndTypeLabels() throws Exception {
        // The cached item has 5 gold coins and operate type "person". The server is failing, so
        // only the cache can fill the list.
        signIn("wx-openid-1");
        UserCreditItem cached = new UserCreditItem();
        cached.setGoldcoins(5);
        cached.setOperateType("person");
        UserDataMan.getUserDataMan().saveUserCreditItem(Arrays.asList(cached));
        StubServer.failing = true;
        UserInfoForwardHelper.toUserCreditItemActivity(host());
        final UserCreditItemActivity a = started(UserCreditItemActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.commentList);
        // The refresh drawable going to GONE marks the end of the failed load.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.refreshDrawable).getVisibility() == View.GONE;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        // With no silver coins the silver part is empty, but the two spaces after the gold part
        // remain; "person" shows as 留言激励.
        assertEquals("获取金币5枚  |留言激励", row(list, 0));

        StubServer.failing = false;
        // Now the server answers, and its two items replace the single cached one rather than
        // adding to it.
        a.onRefresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("获取金币3枚  获取银币2枚|分享激励", row(list, 0));
        assertEquals("获取银币1枚|评论激励", row(list, 1));
    }

    @Test
    public void woIndexShowsTheSignedInUsersCityAndGender() throws Exception {
        User user = new User();
        user.setCity("Hangzhou");
        user.setSex(1);
        UserDataMan.getUserDataMan().saveUser(user);
        UserInfoForwardHelper.toWoIndexActivity(host());
        // WoIndexActivity is started for a result, with no intent flags set.
        assertEquals(0, shadowOf(host).peekNextStartedActivityForResult().intent.getFlags());
        WoIndexActivity a = started(WoIndexActivity.class);
        assertEquals("Hangzhou", text(a.getWindow().getDecorView(), R.id.placeText));
        assertEquals("女", text(a.getWindow().getDecorView(), R.id.genderText));
    }
}

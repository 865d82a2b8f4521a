/*
 * Robolectric tests of the app's start and main screen: the splash hand-over to Tabhome, the five
 * tabs and their fragments, and the index tab loading from cache and then from the server. Other
 * tests cover the update bar, the recent and resume buttons, push registration and notification
 * clicks, and the sleep timer in XiaoYouApplication. StubServer.failing is switched to make
 * requests fail. Started intents are read from the shadows of the activity or application. The
 * last test replaces the application's handler so that posted runnables are collected instead of
 * run.
 */
package com.tormevex.tingshu;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.etata.TataDataMan;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.listen.RecentDataMan;
import com.tormevex.etool.monitor.AdMgr;
import com.tormevex.etool.radio.RadioMallActivity;
import com.tormevex.etool.settings.SystemSettingDataMan;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.JsonDataParser;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

public class TabhomeTest extends AppTestBase {

    private Tabhome home() {
        // Each call builds a new, set-up Tabhome; the index test uses a second one to see what is
        // read back from cache.
        return Robolectric.buildActivity(Tabhome.class).setup().get();
    }

    private static TataActicle article(long id) {
        return JsonDataParser.parse(TataActicle.class, StubServer.first("articles", "id", String.valueOf(id)));
    }

    /** How many of the posted runnables end the app (the app's timer posts its checks there too). */
    private static int exits(List<Runnable> posted) {
        int n = 0;
        for (Runnable r : posted) {
            n += r instanceof ExitRunnable ? 1 : 0;
        }
        return n;
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null result when nothing is left to read lets a check fail on the value instead of on
        // a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashHandsOverToTheTabHomeWhoseFiveTabsShowTheirFragments() throws Exception {
        assertTrue(app instanceof XiaoYouApplication);
        // The package manager's launch intent starts the splash as the launcher would, so the
        // manifest's launcher entry is part of what is tested.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdMgr.getAdMgr().getTataFamily().isEmpty();
            }
        });
        // Two seconds of main-looper time pass, and whatever was due in that time runs, including
        // the splash's hand-over to Tabhome.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Tabhome.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Tabhome is built from the intent the splash started, so any extras it set reach the tab
        // home.
        Tabhome home = Robolectric.buildActivity(Tabhome.class, next).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        int[] tabs = {R.id.tabIndex, R.id.tabDiscovery, R.id.tabRead, R.id.tabSocial, R.id.tabMe};
        String[] fragments = {"IndexFragment", "TataDiscoveryFragment", "TataReadDiscoveryFragment",
                "TataSoicalFragment", "SettingsFragment"};
        // Tabs are clicked from last to first, so each click moves the pager away from the page it
        // is already on.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            android.support.v4.app.Fragment shown = ((ViewPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(fragments[i], shown.getClass().getSimpleName());
            assertTrue(shown.isResumed() && shown.getView() != null);
            // the splash fetched the family apps: both discovery tabs and the me tab show their button
            assertEquals(i % 3 != 0, shown.getView().findViewById(R.id.tataFamilyBtn) != null
                    && shown.getView().findViewById(R.id.tataFamilyBtn).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void indexTabShowsCacheThenServerAndOpensItems() throws Exception {
        // With the server failing and no cache, the first load ends on the empty-list text and the
        // refresh indicator stops.
        StubServer.failing = true;
        Tabhome home = home();
        final IndexFragment index = (IndexFragment) ((ViewPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager))
                .getAdapter()).getItem(0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前列表没有内容".equals(index.emptyText.getText().toString());
            }
        });
        assertFalse(index.swipeRefreshLayout.isRefreshing());

        StubServer.failing = false;
        // onRefresh is called directly. Three items come from the server and are also written to
        // the daily cache under "index".
        index.onRefresh();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return index.adapter.getCount() == 3;
            }
        });
        assertFalse(index.swipeRefreshLayout.isRefreshing());
        assertEquals(3, TataDataMan.getDataMan().loadDailyCacheByCategory("index").size());

        StubServer.failing = true;
        // The server fails again, so this new index tab can only show what the refresh cached,
        // starting with the first article.
        IndexFragment again = (IndexFragment) ((ViewPagerAdapter) ((ViewPager) home().findViewById(R.id.viewPager))
                .getAdapter()).getItem(0);
        assertEquals("Morning News in English", again.adapter.getItem(0).getTitle());

        ListView list = (ListView) again.getView().findViewById(R.id.xListView);
        list.performItemClick(list, 0, 0);
        // The click is read from the fragment's own activity, which is the second Tabhome.
        Intent opened = shadowOf(again.getActivity()).getNextStartedActivity();
        assertEquals(ListenerBrowserActivity.class.getName(), opened.getComponent().getClassName());
        again.getView().findViewById(R.id.radioBtn).performClick();
        assertEquals(RadioMallActivity.class.getName(),
                shadowOf(again.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionShowsTheUpdateBarWhoseButtonDownloads() throws Exception {
        final Tabhome home = home();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.updateBar).isShown();
            }
        });
        assertEquals("发现新版本1.2", ((TextView) home.findViewById(R.id.updateText)).getText().toString());
        // The bar's button downloads the same apk file that the settings update dialog fetches.
        home.findViewById(R.id.updateBtn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(app.getExternalFilesDir("Download"), "tingshu-12.apk").length() > 0;
            }
        });
    }

    @Test
    public void recentAndResumeButtonsOpenTheLastItemAndTheBrowserReopensTheTabHome() throws Exception {
        Tabhome home = home();
        // The recent item is saved after the tab home is built, so the button reads it at click
        // time.
        RecentDataMan.getDataMan().saveLast(article(101));
        home.findViewById(R.id.recentBtn).performClick();
        assertEquals(ListenerBrowserActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.playingBar).performClick();
        Intent resume = shadowOf(home).getNextStartedActivity();
        // The resume intent is kept and used twice to start the browser below.
        assertEquals(ListenerBrowserActivity.class.getName(), resume.getComponent().getClassName());

        ListenerBrowserActivity browser = Robolectric.buildActivity(ListenerBrowserActivity.class, resume).setup().get();
        // While the Tabhome from the first line is still alive, finishing the browser starts
        // nothing.
        browser.finish();
        assertNull(shadowOf(browser).getNextStartedActivity());
        // A Tabhome is built and destroyed; afterwards, the test expects finishing the browser to
        // start the tab home again.
        Robolectric.buildActivity(Tabhome.class).setup().destroy();
        ListenerBrowserActivity other = Robolectric.buildActivity(ListenerBrowserActivity.class, resume).setup().get();
        other.finish();
        assertEquals(Tabhome.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushRegistrationAndNotificationsReachTheApp() throws Exception {
        // the application registered at its start and handed its token over
        awaitRequest("UpdateTokenHandler", 1);
        // The token stored for the device is the push registration id.
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), UserDataMan.getUserDataMan().getDeviceToken());
        signIn("wx-openid-1");
        // Registering again after sign-in is expected to send the token for the signed-in user,
        // which then shows in that user's stub server record.
        PushAgent.getInstance(app).register(new PushRegisterCallback((XiaoYouApplication) app));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonElement token = StubServer.first("users", "openId", "wx-openid-1").get("deviceToken");
                return token != null && token.getAsString().equals(PushAgent.getInstance(app).getRegistrationId());
            }
        });

        Tabhome.instance = null; // no tab home runs
        UMessage msg = new UMessage();
        msg.extra = Collections.singletonMap("newsid", "101");
        PushAgent.getInstance(app).onNotificationClicked(msg);
        // the started screens come back newest first
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(ListenerBrowserActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(101L, item.getLongExtra("id", 0));
        // The intent is started from the application, not from an activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((item.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With no tab home running, the click started Tabhome as well, and it is read second
        // because of the newest-first order.
        assertEquals(Tabhome.class.getName(), nextStarted());

        // A newsid that is not numeric leads to the splash screen instead of the browser.
        msg.extra = Collections.singletonMap("newsid", "abc");
        PushAgent.getInstance(app).onNotificationClicked(msg);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void atTheSleepTimeTheAppStopsPlaybackAndPostsTheExit() throws Exception {
        // The media info gives ShadowMediaPlayer a source that can be played, 60000 ms long with
        // no preparation delay, so play can start.
        addMediaInfo(DataSource.toDataSource("http://service.example/media/a101.mp3"), new MediaInfo(60000, 0));
        ListenMgr.play(app, article(101));
        ShadowLooper.idleMainLooper();
        assertTrue(ListenMgr.isPlaying());
        XiaoYouApplication application = (XiaoYouApplication) app;
        // the application's handler keeps what is posted to it instead of running it
        final List<Runnable> posted = new CopyOnWriteArrayList<Runnable>();
        // post and postDelayed both end in sendMessageAtTime, so every runnable posted, delayed or
        // not, is kept in the list and never run. getCallback is null for plain messages.
        application.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return posted.add(msg.getCallback());
            }
        };
        // Right after the close time is set to 10, the check stops nothing and posts no exit.
        SystemSettingDataMan.getDataMan().setCloseTime(10);
        application.checkShouldClose();
        assertTrue(ListenMgr.isPlaying());
        assertEquals(0, exits(posted));

        // Eleven minutes later, past the close time of 10, the check stops playback, clears the
        // close time and posts exactly one ExitRunnable.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        application.checkShouldClose();
        assertFalse(ListenMgr.isPlaying());
        assertNull(SystemSettingDataMan.getDataMan().getSettingCloseTime());
        assertEquals(1, exits(posted));
    }
}

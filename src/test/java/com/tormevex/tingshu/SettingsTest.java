/*
 * Robolectric tests of the me tab, SettingActivity and SettingListActivity. Each test first seeds
 * data through the data-manager singletons or the StubServer records, builds the screen, then
 * clicks its views and checks labels, started intents, dialogs, toasts and saved preferences.
 * meTab stores its host activity in the inherited host field, and opens and the later
 * shadowOf(host) calls read started intents from that activity. Some tests change StubServer's
 * records, and one test clicks while holding StubServer's class lock.
 */
package com.tormevex.tingshu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.comment.CommentListActivity;
import com.tormevex.etool.comment.CommentNavigator;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.etata.TataAppActivity;
import com.tormevex.etool.etata.TataDataMan;
import com.tormevex.etool.listen.FileDownload;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenListActivity;
import com.tormevex.etool.login.ThirdLoginActivity;
import com.tormevex.etool.msg.MsgListActivity;
import com.tormevex.etool.quanzi.QuanziIndexActivity;
import com.tormevex.etool.settings.FeedActivity;
import com.tormevex.etool.settings.FeedToMeActivity;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.JsonDataParser;
import com.tormevex.etool.wordbook.WordBookActivity;
import com.tormevex.etool.wordbook.WordBookSQLDataMan;
import com.tormevex.tingshu.dta.AppUpdateDataMan;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private static TataActicle article(long id) {
        // The article is parsed from the record that StubServer.first returns for the id, so saved
        // favours and downloads carry the same fields that the stub server holds.
        return JsonDataParser.parse(TataActicle.class, StubServer.first("articles", "id", String.valueOf(id)));
    }

    /**
     * The fragment goes into android.R.id.content of an activity that is already set up, and the
     * content view is returned as the root that the tests search.
     */
    private View meTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        // commit alone only schedules the transaction. Running the pending transactions here puts
        // the fragment's views in place before any findViewById call; without it, those lookups
        // would give null.
        activity.getSupportFragmentManager().executePendingTransactions();
        // host must be this activity, because the fragment starts its screens from it and the
        // tests read them back with shadowOf(host).
        host = activity;
        return activity.findViewById(android.R.id.content);
    }

    /** Clicks the view and gives the simple name of the screen it opened. */
    private static String opens(Activity from, View root, int id) {
        root.findViewById(id).performClick();
        // Anything the click posted to the main looper runs before the started intent is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, and it gives null if nothing was
        // started, so a click that opens nothing fails here. getShortClassName can keep the
        // package prefix or drop it, so callers compare with endsWith on the simple name.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static void awaitText(final View root, final int id, final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected text is the receiver, so a null result from text() counts as not
                // yet matching instead of throwing.
                return text.equals(text(root, id));
            }
        });
    }

    @Test
    public void meTabSignedOutAsksToLoginAndEachButtonOpensItsScreen() throws Exception {
        View tab = meTab();
        assertEquals("你还未登录呢", text(tab, R.id.settings_nickname_label));
        // While signed out, the family button is GONE, so it takes no space; it is not merely
        // hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.tataFamilyBtn).getVisibility());
        // The same button opens the login screen while signed out but QuanziIndexActivity once
        // signed in, as checked at the end of the next test.
        assertTrue(opens(host, tab, R.id.woSettingBtn).endsWith(ThirdLoginActivity.class.getSimpleName()));
        assertTrue(opens(host, tab, R.id.marketBtn).endsWith(MsgListActivity.class.getSimpleName()));
        assertTrue(opens(host, tab, R.id.settingItemBtn).endsWith(SettingActivity.class.getSimpleName()));
        assertTrue(opens(host, tab, R.id.favorBtn).endsWith(ListenListActivity.class.getSimpleName()));
        // Both the favour and download buttons open ListenListActivity; only the class is checked
        // here, not the extras that tell the two apart.
        assertTrue(opens(host, tab, R.id.downloadBtn).endsWith(ListenListActivity.class.getSimpleName()));
        assertTrue(opens(host, tab, R.id.wordbookBtn).endsWith(WordBookActivity.class.getSimpleName()));
        assertTrue(opens(host, tab, R.id.feedBtn).endsWith(FeedToMeActivity.class.getSimpleName()));
        // Only the appearance of some alert dialog is awaited; its content is not checked.
        tab.findViewById(R.id.goodBtn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });

        tab.findViewById(R.id.timerBtn).performClick();
        // getLatestDialog is used here, and item 0 of the list the timer button opened is clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        final TextView timer = (TextView) tab.findViewById(R.id.timerText);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The countdown must be visible and read 10:00 or 09:ss. The second form allows
                // for the clock having moved on while waiting, so item 0 is expected to start a
                // ten-minute timer.
                return timer.isShown() && timer.getText().toString().matches("(10:00|09:\\d\\d)");
            }
        });
        // Once the timer runs, the countdown text takes the place of the timer button.
        assertFalse(tab.findViewById(R.id.timerBtn).isShown());
    }

    @Test
    public void meTabSignedInShowsTheUserTheCountsAndTheUnreadMessages() throws Exception {
        // Signs in by feeding a profile in JSON form to weixinToUser. The nickname and the image
        // url give the label and photo that are checked below.
        UserDataMan.getUserDataMan().weixinToUser("{\"openid\":\"wx-openid-1\",\"nickname\":\"Lily\",\"sex\":0,"
                + "\"city\":\"c\",\"province\":\"p\",\"country\":\"CN\",\"headimgurl\":\"http://service.example/img/u1.png\","
                + "\"unionid\":\"u\"}", "tingshu");
        // One favour and one saved word make both counters read 1.
        ListenDataMan.getListenDataMan().saveFavor(article(101));
        WordBookSQLDataMan.getDbDataManager().saveWord("apple", "苹果");
        Result apps = new Result();
        TataDataMan.getDataMan().listTataApp(apps);
        // The family app list has to be loaded before the tab is built, for the family button to
        // be shown at the next check.
        apps.await();

        final View tab = meTab();
        assertEquals("Lily", text(tab, R.id.settings_nickname_label));
        assertEquals("我的听力( 1 )", text(tab, R.id.favorSizeText));
        // On this tab the download label shows no count, unlike SettingListActivity, which shows
        // (0).
        assertEquals("我的下载", text(tab, R.id.downloadSizeText));
        assertEquals("单词本(1)", text(tab, R.id.wordbookText));
        assertTrue(tab.findViewById(R.id.tataFamilyBtn).isShown());
        assertTrue(opens(host, tab, R.id.tataFamilyBtn).endsWith(TataAppActivity.class.getSimpleName()));
        // The unread count arrives after the tab is built, so it is awaited rather than read at
        // once.
        awaitText(tab, R.id.msgNum, "2");
        assertTrue(tab.findViewById(R.id.msgNum).isShown());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The photo is loaded after the tab opens, and the test waits until a
                // BitmapDrawable has been set on the image view.
                return ((ImageView) tab.findViewById(R.id.photoImage)).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertTrue(opens(host, tab, R.id.woSettingBtn).endsWith(QuanziIndexActivity.class.getSimpleName()));

        // the tab registered the app's opener for book comments
        CommentNavigator.openPosts(host, "book", null);
        // started() gives the CommentListActivity that openPosts launched, and its list fills
        // after the comments are fetched.
        final ListView comments = (ListView) started(CommentListActivity.class).findViewById(R.id.xListView);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getAdapter().getCount() == 1;
            }
        });
        // The item is clicked with a null view. The book screen's intent is then read from host,
        // the activity passed to openPosts, and not from the comment list.
        comments.performItemClick(null, 0, 0);
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
    }

    @Test
    public void settingSwitchesSaveAndKeepPlayCloseAndBackgroundConsistent() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton twoG = (ToggleButton) settings.findViewById(R.id.togg1);
        // setChecked alone fires the change listener, so the preference is saved without a click.
        twoG.setChecked(true);
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));

        // Turning background play on also turns play-close on and saves it. Turning play-close off
        // then turns background play off. Each getPref default is the opposite of the expected
        // value, so a key that was never written fails the check.
        settings.backgroundPlaySwitch.setChecked(true);
        assertTrue(settings.playCloseSwitch.isChecked());
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, false));
        settings.playCloseSwitch.setChecked(false);
        assertFalse(settings.backgroundPlaySwitch.isChecked());
        assertFalse(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, true));

        // The push switch changes both the PushAgent enabled state and the saved preference, in
        // both directions.
        settings.pushSwitch.setChecked(false);
        assertFalse(PushAgent.getInstance(settings).isEnabled());
        assertFalse(SuperDataMan.getPref(SuperDataMan.SETTING_PUSH, true));
        settings.pushSwitch.setChecked(true);
        assertTrue(PushAgent.getInstance(settings).isEnabled());
    }

    @Test
    public void settingsShowTheUpdateAndItsConfirmDownloadsOnce() throws Exception {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Opening the screen starts the update check. The info text and the confirm dialog appear
        // only after the answer arrives, so the text is awaited before the dialog is read.
        awaitText(settings.findViewById(android.R.id.content), R.id.updateInfo, "发现新版本1.2");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本：多听英语 12", shadowOf(dialog).getTitle().toString());
        // Both confirm clicks and the toast check run while this thread holds StubServer's class
        // lock. The toast expects the first download to be still under way when the second confirm
        // is pressed.
        synchronized (StubServer.class) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The update button opens the confirm dialog again, and the latest dialog is that new
            // one.
            settings.findViewById(R.id.updateAppBtn).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("已在下载了，请稍后!", ShadowToast.getTextOfLatestToast());
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A nonzero length shows that the body was written to the apk file in the app's
                // external Download folder.
                return new File(settings.getExternalFilesDir("Download"), "tingshu-12.apk").length() > 0;
            }
        });

        for (com.google.gson.JsonElement update : StubServer.all("appUpdates")) {
            // Every listed update is lowered to version code 10. The next screen is then expected
            // to show the up-to-date text and open no dialog.
            update.getAsJsonObject().addProperty("verCode", 10);
        }
        // The dialog history is cleared so that the null checks see only dialogs from the screens
        // built after this point.
        ShadowAlertDialog.reset();
        SettingActivity latest = Robolectric.buildActivity(SettingActivity.class).setup().get();
        awaitText(latest.findViewById(android.R.id.content), R.id.updateInfo, "已是最新版本");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // no version listed: the check ends in onFail, and the screen opens without a prompt
        StubServer.all("appUpdates").asList().clear();
        // The request count is taken before the new screen opens. Waiting for one more request
        // means that screen's check has reached the server before listAppUpdate is called
        // directly.
        int asked = StubServer.count("QueryAppUpdateHandler");
        Robolectric.buildActivity(SettingActivity.class).setup();
        awaitRequest("QueryAppUpdateHandler", asked + 1);
        Result none = new Result();
        // A direct call with an empty version list shows the onFail path, with fail set, that the
        // screen's own check took.
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(none);
        none.await();
        assertNotNull(none.fail);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clearCacheLogoutAndAbout() throws Exception {
        signIn("wx-openid-1");
        // The download record points at a101.mp3 in the listen folder, and the file is then
        // created on disk, so clear cache has both a record and a file to remove.
        ListenDataMan.getListenDataMan().saveDownload(article(101), new File(FileDownload.getListenDir(), "a101.mp3").getPath());
        File file = new File(FileDownload.getListenDir(), "a101.mp3");
        // The parent folders come first, because createNewFile throws when the folder is missing.
        file.getParentFile().mkdirs();
        file.createNewFile();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.clearCacheBtn).performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        // Clear cache empties the download records and also deletes the file they point to.
        assertEquals(0, ListenDataMan.getListenDataMan().getDownloadListenSize());
        assertFalse(file.exists());

        assertTrue(opens(settings, settings.findViewById(android.R.id.content), R.id.aboutBtn)
                .endsWith(FeedActivity.class.getSimpleName()));

        // The exit button is shown only because signIn ran first.
        assertTrue(settings.findViewById(R.id.exitBtn).isShown());
        settings.findViewById(R.id.exitBtn).performClick();
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertNull(UserDataMan.getUserDataMan().getUser());
        // Logging out also clears the stored user and finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingListShowsCountsLoginStateAndOpensEachScreen() {
        ListenDataMan.getListenDataMan().saveFavor(article(101));
        SettingListActivity list = Robolectric.buildActivity(SettingListActivity.class).setup().get();
        View root = list.findViewById(android.R.id.content);
        // This screen writes the counts as (1), with no spaces, unlike the me tab's "( 1 )".
        assertEquals("我的收藏(1)", text(root, R.id.favorSizeText));
        assertEquals("我的下载(0)", text(root, R.id.downloadSizeText));
        assertEquals("单词本(0)", text(root, R.id.wordbookText));
        assertEquals("你还未登录呢", text(root, R.id.settings_nickname_label));
        User lily = new User();
        lily.setNickname("Lily");
        UserDataMan.getUserDataMan().saveUser(lily);
        // The nickname is read from a newly built activity, because the list above was built
        // before the user was saved.
        assertEquals("Lily", text(Robolectric.buildActivity(SettingListActivity.class).setup().get()
                .getWindow().getDecorView(), R.id.settings_nickname_label));

        // Here, woSettingBtn opens SettingActivity, not the login screen that the me tab opens.
        assertTrue(opens(list, root, R.id.woSettingBtn).endsWith(SettingActivity.class.getSimpleName()));
        assertTrue(opens(list, root, R.id.settingItemBtn).endsWith(SettingActivity.class.getSimpleName()));
        assertTrue(opens(list, root, R.id.feedbackBtn).endsWith(FeedActivity.class.getSimpleName()));
        assertTrue(opens(list, root, R.id.favorBtn).endsWith(ListenListActivity.class.getSimpleName()));
        assertTrue(opens(list, root, R.id.wordbookBtn).endsWith(WordBookActivity.class.getSimpleName()));
        root.findViewById(R.id.favoriteBtn).performClick();
        // Only the download extra is checked, not the class of the screen started.
        assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("download", false));
        root.findViewById(R.id.marketBtn).performClick();
        // The test expects the toast the screen shows when it finds no market app to take its
        // intent.
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Covers the settings-side screens and helpers: the close timer, feedback and its replies,
 * nickname editing, guest login, stored messages and the update check. Most screens are opened
 * through their forward helpers and read back with started(). Results are then checked against the
 * toasts, the local data managers and the stub server's stored records.
 */
package com.tormevex.etool.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.login.ThirdLoginActivity;
import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.msg.MsgDataMan;
import com.tormevex.etool.msg.MsgForwardHelper;
import com.tormevex.etool.msg.MsgListActivity;
import com.tormevex.etool.msg.MsgSQLDataMan;
import com.tormevex.etool.update.UpdateUtil;
import com.tormevex.etool.user.UserDataMan;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends AppTestBase {

    /**
     * Writes the input into inputText only when it is not null, clicks the button, and waits until
     * the activity is finishing before the caller checks stored records.
     */
    private static void submit(final Activity a, int button, String input) throws Exception {
        if (input != null) {
            ((EditText) a.findViewById(R.id.inputText)).setText(input);
        }
        a.findViewById(button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void timerDialogSetsTheCloseTimeWhichCountsDownAndCancelsIt() {
        TimerSettingUtils.showTimerSettingDialog(host());
        // Item 0 sets a ten-minute close timer, shown as "10:00".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SystemSettingDataMan timer = SystemSettingDataMan.getDataMan();
        assertEquals("10:00", timer.getSettingCloseTime());
        // the clock moves without running the looper: at the close time the app would end itself
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        // 600 s minus 90 s leaves 510 s, which reads "08:30", and the close time is not yet
        // reached.
        assertEquals("08:30", timer.getSettingCloseTime());
        assertFalse(timer.isCloseTimeReached());
        // Another 510 s use up the rest, so the countdown reads "00:00" and the close time counts
        // as reached.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(510));
        assertEquals("00:00", timer.getSettingCloseTime());
        assertTrue(timer.isCloseTimeReached());

        TimerSettingUtils.showTimerSettingDialog(host);
        // Item 4 cancels the timer, leaving no close time at all.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertNull(timer.getSettingCloseTime());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsIt() throws Exception {
        SettingsForwardHelper.toFeedActivity(host());
        FeedActivity a = started(FeedActivity.class);
        // An empty submission is refused with a toast before any request, so the feedback handler
        // count stays at zero.
        a.findViewById(R.id.okBtn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.count("FeedbackHandler"));

        submit(a, R.id.okBtn, "多些电台");
        assertEquals("提交成功，谢谢你的建议", ShadowToast.getTextOfLatestToast());
        // One stored record with that text and one handler call show that the feedback was sent
        // exactly once.
        assertEquals(1, StubServer.where("feedbacks", "content", "多些电台").size());
        assertEquals(1, StubServer.count("FeedbackHandler"));
    }

    @Test
    public void feedbackRepliesListTheRepliesToTheUser() throws Exception {
        signIn("wx-openid-1");
        SettingsForwardHelper.toFeedToMeActivity(host());
        final ListView list = (ListView) started(FeedToMeActivity.class).findViewById(R.id.xListView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends at the first row, and the count is then checked to be exactly one.
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("已加了新的听力栏目", rowText(list, 0, R.id.title));
    }

    @Test
    public void userEditChangesTheNicknameThroughUpdateUser() throws Exception {
        signIn("wx-openid-1");
        SettingsForwardHelper.toUserEditActivity(host());
        submit(started(UserEditActivity.class), R.id.okBtn, "小明");
        // The new nickname is set both on the local user and in the stub's record for that openId.
        assertEquals("小明", UserDataMan.getUserDataMan().getUser().getNickname());
        assertEquals("小明", StubServer.first("users", "openId", "wx-openid-1").get("nickname").getAsString());
    }

    @Test
    public void guestLoginSignsInAtTheServer() throws Exception {
        UserForwardHelper.toThirdLoginActivity(host());
        submit(started(ThirdLoginActivity.class), R.id.guestLoginBtn, null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The guest sign-in leaves a server record under the local user's openId.
        assertNotNull(StubServer.first("users", "openId", UserDataMan.getUserDataMan().getUser().getOpenId()));
    }

    @Test
    public void messagesAreStoredCountedListedAndATapMarksOneRead() throws Exception {
        signIn("wx-openid-1");
        Result result = new Result();
        // Receiving the three types gives two messages for this user. Unread counts are kept per
        // openId, so the other user has none.
        MsgDataMan.getDataMan().receiveMsgsFromUI("audio,friend,read", result);
        assertEquals(2, ((List) result.await()).size());
        MsgSQLDataMan db = MsgSQLDataMan.getDbDataManager();
        assertEquals(2, db.getUnReadedMsgNum("wx-openid-1"));
        assertEquals(0, db.getUnReadedMsgNum("qq-openid-2"));

        MsgForwardHelper.toMsgListActivity(host());
        ListView list = (ListView) started(MsgListActivity.class).findViewById(R.id.xListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[未读] 新的关注", rowText(list, 0, R.id.title));
        // Tapping a row marks it read: its "[未读] " prefix goes and the unread count drops from 2
        // to 1.
        list.performItemClick(null, 0, 0);
        assertEquals("新的关注", rowText(list, 0, R.id.title));
        assertEquals(1, db.getUnReadedMsgNum("wx-openid-1"));

        Result again = new Result();
        // A second receive does not reset the message already read, so the count stays at 1.
        MsgDataMan.getDataMan().receiveMsgsFromUI("audio,friend", again);
        again.await();
        assertEquals(1, db.getUnReadedMsgNum("wx-openid-1"));
    }

    @Test
    public void withoutASignedInUserNothingIsFetched() {
        Result result = new Result();
        // With no signed-in user, the call fails with "未登录" before any message query reaches the
        // server.
        MsgDataMan.getDataMan().receiveMsgsFromUI("audio", result);
        assertEquals("未登录", result.fail);
        assertEquals(0, StubServer.count("QueryMsgHandler"));
    }

    @Test
    public void aNewerVersionAsksToDownloadAndTheConfirmDownloadsIt() throws Exception {
        UpdateUtil.checkUpdate(host());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本：多听英语 1.2", shadowOf(dialog).getTitle().toString());
        // The positive button downloads the package into the app's external downloads directory,
        // and the wait ends once the file has content.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final File apk = new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "tingshu-12.apk");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return apk.length() > 0;
            }
        });
    }

    @Test
    public void theSameVersionAndAMissingMarketEachShowAToast() throws Exception {
        // Setting verCode to 10 on every stored update record makes the check find no newer
        // version, so only a toast appears and no dialog.
        for (JsonElement u : StubServer.all("appUpdates")) {
            u.getAsJsonObject().addProperty("verCode", 10);
        }
        UpdateUtil.checkUpdate(host());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // When no app can open the market, a toast is shown and no activity is started.
        UpdateUtil.toMarket(host);
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}

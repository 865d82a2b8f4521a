package com.tormevex.etool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.etool.msg.MsgSQLDataMan;
import com.tormevex.etool.settings.SystemSettingDataMan;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.quanzi.QuanziHSQLDataMan;
import com.tormevex.etool.user.UserSQLDataMan;
import com.tormevex.etool.wordbook.WordBookSQLDataMan;
import com.tormevex.sdk.nativeads.TataNative;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server, points the app's URLs at it and gives each test fresh data and
 * fresh database singletons (Robolectric gives each test a new application).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // reset after start, so the request counts and stored data the tests read begin empty in
        // each test.
        StubServer.start();
        StubServer.reset();
        // Nulled so the next getter builds them on this test's application instead of the last
        // test's.
        resetSingleton(UserSQLDataMan.class, "dbDataManager");
        resetSingleton(WordBookSQLDataMan.class, "dbDataManager");
        resetSingleton(MsgSQLDataMan.class, "dbDataManager");
        resetSingleton(SystemSettingDataMan.class, "dataMan");
        resetSingleton(QuanziHSQLDataMan.class, "dbDataManager");
        resetSingleton(DeviceInfo.class, "instance");
        // what one test leaves in the process-wide state: the server session, players, hooks
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
        ListenMgr.stop();
        RadioMgr.stop();
        // Tabhome sets this static hook. Left set, it would reach an earlier test's activity.
        ListenerBrowserActivity.setFinishListener(null);
        // A response one test sets but never uses would otherwise fill the next test's ad slot.
        TataNative.setNextResponse(null);
    }

    /** Waits for the calls still on their way: their answers would reach the next test's app and looper. */
    @After
    public void awaitCalls() throws Exception {
        // SuperDataMan's pool, read by reflection, so the field name must stay EXECUTOR.
        Field f = SuperDataMan.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        ThreadPoolExecutor calls = (ThreadPoolExecutor) f.get(null);
        // Waits at most ten seconds and does not fail the test when time runs out.
        long end = System.currentTimeMillis() + 10000;
        // getActiveCount counts only tasks running now, so queued ones are not waited for.
        while (calls.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    protected static void resetSingleton(Class<?> clazz, String field) throws Exception {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        // For static fields only: the null target is ignored, and a wrong name throws
        // NoSuchFieldException.
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Checked before sleeping, so a condition that never holds fails after about ten
            // seconds instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Runs what the calls posted to the main thread. Without it, answers that update views
            // never land.
            ShadowLooper.idleMainLooper();
        }
    }

    /** A listener that keeps what it is handed. */
    public static class Result implements HttpModuleHandleListener {
        public Object data;
        public String fail;
        public boolean done;

        @Override
        public void onFail(Object tag, String desc) {
            fail = desc;
            done = true;
        }

        @Override
        public void onComplete(Object tag, Object data) {
            this.data = data;
            done = true;
        }

        public Object await() throws Exception {
            AppTestBase.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            return data;
        }
    }

    /** Stores a user of that openId and signs it in at the server (its session cookie). */
    protected static void signIn(String openId) throws Exception {
        User user = new User();
        user.setOpenId(openId);
        // The image path is built from the openId, so each test user gets its own.
        user.setHeadImgUrl("http://service.example/img/" + openId + ".png");
        UserDataMan.getUserDataMan().saveUser(user);
        Result login = new Result();
        UserDataMan.getUserDataMan().loginToServer(login);
        login.await();
    }

    protected Activity host;

    /** A plain activity to open screens from. */
    protected Activity host() {
        return host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen the host started last, which must be of that type. */
    protected <T extends Activity> T started(Class<T> type) {
        // Takes the intent off the host's list, the latest first. With none started, the next line
        // throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view of that id in row i of the list. */
    protected static String rowText(ListView list, int i, int id) {
        return text(list.getAdapter().getView(i, null, list), id);
    }

    protected static void awaitRequest(final String handler, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // >= against the server's running count, so count is the total expected so far in
                // the test, not the number of new calls.
                return StubServer.count(handler) >= count;
            }
        });
    }
}

package com.tormevex.etool;

import android.app.Application;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.UserSQLDataMan;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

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
        StubServer.start();
        StubServer.reset();
        resetSingleton(UserSQLDataMan.class, "dbDataManager");
    }

    protected static void resetSingleton(Class<?> clazz, String field) throws Exception {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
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

    protected static void awaitRequest(final String handler, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.count(handler) >= count;
            }
        });
    }
}

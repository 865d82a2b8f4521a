package com.tormevex.tingshu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would, against the replacement server, and writes what each tab of
 * the tab home shows to target/screens/tab*.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the app so its first requests are answered.
        StubServer.start();
        // Robolectric has made the manifest's application; now the launcher activity starts.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = null;
        // Up to 100 steps of 100 ms, 10 s of looper time, for the splash to start the next screen.
        for (int i = 0; next == null && i < 100; i++) {
            // the splash hands over after its delay on the looper's clock
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Tabhome home = Robolectric.buildActivity(Tabhome.class, next).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            // Three seconds of wall time for each tab's requests to come back and render.
            settle(3);
            write(home.getWindow().getDecorView(), new File(dir, "tab" + i + ".png"));
        }
    }

    /** Lets the main looper run while the server answers, for the given seconds. */
    private static void settle(int seconds) throws Exception {
        // Wall clock, as the server answers on its own threads.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Gives those threads time between looper runs.
            Thread.sleep(50);
        }
    }

    private static void write(View view, File file) throws Exception {
        // Sized to 480 by 800 to match the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Draws real pixels only because the class runs in native graphics mode.
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("wrote " + file);
    }
}

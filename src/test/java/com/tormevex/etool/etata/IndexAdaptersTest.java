package com.tormevex.etool.etata;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class IndexAdaptersTest extends AppTestBase {

    @Test
    public void headerVideoBaikeAndPlainRows() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        List<TataActicle> items = EtataScreensTest.acticles("[{\"id\":-1,\"title\":\"listen\"},{\"id\":-1,\"title\":\"每日推荐\"},"
                + "{\"id\":103,\"title\":\"How Bees Talk\",\"type\":\"baike\",\"viewTimes\":300,\"target\":{\"type\":\"video\"}},"
                + "{\"id\":603,\"title\":\"The Story of Tea\",\"type\":\"baike\",\"target\":{\"type\":\"text\"}},"
                + "{\"id\":101,\"title\":\"Morning News\",\"subtitle\":\"Five minutes\",\"type\":\"listen\",\"viewTimes\":120}]");
        List<ArrayAdapter<TataActicle>> adapters = new ArrayList<ArrayAdapter<TataActicle>>();
        adapters.add(new TingshuIndexAdapter(a, new ArrayList<TataActicle>(items)));
        adapters.add(new XiaoxueTopAdapter(a, new ArrayList<TataActicle>(items)));
        for (ArrayAdapter<TataActicle> adapter : adapters) {
            String types = "";
            for (int i = 0; i < 5; i++) {
                types += adapter.getItemViewType(i);
            }
            assertEquals("00122", types);
            assertEquals("我的听力", text(adapter.getView(0, null, parent), R.id.title));
            assertEquals("每日推荐", text(adapter.getView(1, null, parent), R.id.title));

            View video = adapter.getView(2, null, parent);
            assertNull(video.findViewById(R.id.subtitle));
            assertEquals("How Bees Talk|视频|300次播放", text(video, R.id.title) + "|" + text(video, R.id.category) + "|" + text(video, R.id.desc));
            assertEquals("", text(adapter.getView(3, null, parent), R.id.subtitle));

            View plain = adapter.getView(4, null, parent);
            assertEquals("Morning News|Five minutes|听力|120次播放", text(plain, R.id.title) + "|" + text(plain, R.id.subtitle)
                    + "|" + text(plain, R.id.category) + "|" + text(plain, R.id.desc));
        }
    }
}

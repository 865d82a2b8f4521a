package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListenForwardHelperTest extends AppTestBase {

    private static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("title")
                + " " + i.getBooleanExtra("download", false) + " " + i.getStringExtra("code") + " " + i.getStringExtra("category");
    }

    @Test
    public void eachCallOpensItsScreen() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListenForwardHelper.toListenFavorListActivity(a);
        assertEquals("ListenListActivity 我的收藏 false null null", opened(a));
        ListenForwardHelper.toListenDownloadListActivity(a, 0L, "");
        assertEquals("ListenListActivity 我的下载 true null null", opened(a));
        ListenForwardHelper.toNewListenCategoryActivity(a);
        assertEquals("NewTataActicleMenuActivity null false listen 听力", opened(a));
        ListenForwardHelper.toListenFmCategoryActivity(a);
        assertEquals("CategoryActicleActivity null false fm 听力解说", opened(a));
        ListenForwardHelper.toListenRadioQuery(a);
        assertEquals("RadioMallActivity 电台 false null null", opened(a));
    }
}

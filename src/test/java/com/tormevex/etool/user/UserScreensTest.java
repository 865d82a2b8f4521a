package com.tormevex.etool.user;

import android.view.View;
import android.widget.ListView;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class UserScreensTest extends AppTestBase {

    private static String row(ListView list, int i) {
        return rowText(list, i, R.id.title) + "|" + rowText(list, i, R.id.source);
    }

    @Test
    public void creditItemsShowTheCacheThenTheServersWithCoinTitlesAndTypeLabels() throws Exception {
        signIn("wx-openid-1");
        UserCreditItem cached = new UserCreditItem();
        cached.setGoldcoins(5);
        cached.setOperateType("person");
        UserDataMan.getUserDataMan().saveUserCreditItem(Arrays.asList(cached));
        StubServer.failing = true;
        final UserCreditItemActivity a = Robolectric.buildActivity(UserCreditItemActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.commentList);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.refreshDrawable).getVisibility() == View.GONE;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("获取金币5枚  |留言激励", row(list, 0));

        StubServer.failing = false;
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
    public void woIndexShowsTheSignedInUsersCityAndGender() {
        User user = new User();
        user.setCity("Hangzhou");
        user.setSex(1);
        UserDataMan.getUserDataMan().saveUser(user);
        WoIndexActivity a = Robolectric.buildActivity(WoIndexActivity.class).setup().get();
        assertEquals("Hangzhou", text(a.getWindow().getDecorView(), R.id.placeText));
        assertEquals("女", text(a.getWindow().getDecorView(), R.id.genderText));
    }
}

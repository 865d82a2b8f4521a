package com.tormevex.etool.etata;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.monitor.AdMgr;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DiscoveryFragmentsTest extends AppTestBase {

    private FragmentActivity activity;

    private View show(Fragment fragment) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    /** Clicks each view and names the screens they opened. */
    private String click(View view, int... ids) {
        String opened = "";
        for (int id : ids) {
            view.findViewById(id).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            opened += next.getComponent().getShortClassName().replaceAll(".*\\.", "") + ";";
        }
        return opened;
    }

    @Test
    public void discoveryButtonsOpenTheirScreens() {
        View v = show(new TataDiscoveryFragment());
        assertEquals("TranslateActivity;WordBookActivity;KouyuCourseActivity;NewTataActicleMenuActivity;RadioMallActivity;"
                        + "TataCollectionListActivity;ReadIndexListActivity;ReadIndexActivity;CategoryActicleActivity;"
                        + "VideoIndexActivity;TataAppActivity;",
                click(v, R.id.fanyiBtn, R.id.wordBtn, R.id.kouyuBtn, R.id.listenBtn, R.id.radioBtn, R.id.bookBtn,
                        R.id.yingwenBtn, R.id.shuangyuBtn, R.id.tingliJieShuoBtn, R.id.shipinBtn, R.id.tataFamilyBtn));
    }

    @Test
    public void socialListenButtonOpensTheListenCategories() {
        assertEquals("NewTataActicleMenuActivity;", click(show(new TataSoicalFragment()), R.id.listenBtn));
    }

    @Test
    public void cachedTipsShowFirstThenTheServersReplaceThem() throws Exception {
        TataDataMan.savePref("tata_discovery_tips",
                "{\"datas\":[{\"itemCode\":\"listen\",\"title\":\"Cached\"},{\"itemCode\":\"listenradio\",\"title\":\"Kept\"}]}");
        final View v = show(new TataDiscoveryFragment());
        assertEquals("Cached", text(v, R.id.tingliNumText));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(v, R.id.tingliNumText).equals("听力新到");
            }
        });
        assertEquals("电台直播|新书上架|英文阅读|今日双语|Kept|蜜蜂怎么说话", text(v, R.id.diantaiNumText) + "|" + text(v, R.id.bookNumText)
                + "|" + text(v, R.id.yingwenNumText) + "|" + text(v, R.id.readNumText) + "|" + text(v, R.id.listenRadioNumText)
                + "|" + text(v, R.id.videoNumText));
    }

    @Test
    public void aTipOfClickType1OpensItsTargetByType() throws Exception {
        View v = show(new TataDiscoveryFragment());
        awaitRequest("QueryTataTipHandler", 1);
        ShadowLooper.idleMainLooper();
        assertEquals("ListenerBrowserActivity;RadioBrowserActivity;BookDetailActivity;ReadBrowserActivity;BaikeDetailActivity;",
                click(v, R.id.tingliNumText, R.id.diantaiNumText, R.id.bookNumText, R.id.readNumText, R.id.videoNumText));
        v.findViewById(R.id.yingwenNumText).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void familyButtonShowsOnlyWithFamilyApps() throws Exception {
        assertEquals(View.GONE, show(new TataDiscoveryFragment()).findViewById(R.id.tataFamilyBtn).getVisibility());
        Result apps = new Result();
        TataDataMan.getDataMan().listTataApp(apps);
        apps.await();
        assertEquals(View.VISIBLE, show(new TataDiscoveryFragment()).findViewById(R.id.tataFamilyBtn).getVisibility());
    }

    @Test
    public void withADiscoverySlotTheTestsAdFillsItAndReportsImpressionAndClick() throws Exception {
        TataNative.setNextResponse(new NativeResponse("c7", "Ad title", null, null));
        View none = show(new TataDiscoveryFragment());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, none.findViewById(R.id.adBtn).getVisibility());

        Result config = new Result();
        AdMgr.getAdMgr().loadAdConfig(config);
        config.await();
        final View v = show(new TataDiscoveryFragment());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.findViewById(R.id.adBtn).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("广告 Ad title", text(v, R.id.adText) + " " + text(v, R.id.adNumText));
        awaitRequest("MonitorHandler", 1);
        v.findViewById(R.id.adBtn).performClick();
        awaitRequest("MonitorHandler", 2);
        assertEquals("[{\"type\":\"discovery-index-impress\",\"id\":\"c7\"},{\"type\":\"discovery-index-click\",\"id\":\"c7\"}]",
                StubServer.all("monitors").toString());
    }
}

/*
 * Tests the discovery tab pages TataDiscoveryFragment and TataReadDiscoveryFragment, plus one
 * button of TataSoicalFragment. Each fragment is shown in a new bare FragmentActivity, and its
 * buttons are judged by the screens that activity starts. The tests cover which screen each button
 * opens, cached tip labels being replaced by the server's, tips opening their targets, the family
 * button following the family app list, and the ad slot filling and reporting to the monitor
 * handler.
 */
package com.tormevex.etool.etata;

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

    /**
     * The tip label views; labels() reads them in this order, and the expected strings follow it.
     */
    private static final int[] LABELS = {R.id.tingliNumText, R.id.diantaiNumText, R.id.bookNumText, R.id.yingwenNumText,
            R.id.readNumText, R.id.listenRadioNumText, R.id.videoNumText};

    /**
     * The activity of the latest show call; click() reads the screens it started.
     */
    private FragmentActivity activity;

    private View show(Fragment fragment) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit at once so the fragment's view exists when it is returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    private static Fragment[] tabs() {
        return new Fragment[]{new TataDiscoveryFragment(), new TataReadDiscoveryFragment()};
    }

    /** Clicks each view the layout has and names the screens they opened. */
    private String click(View view, int... ids) {
        String opened = "";
        for (int id : ids) {
            // Ids missing from a layout are skipped, so one id list can serve both tabs; each
            // present id must start a screen, or screenOf gets null.
            if (view.findViewById(id) != null) {
                view.findViewById(id).performClick();
                opened += EtataScreensTest.screenOf(shadowOf(activity).getNextStartedActivity()) + ";";
            }
        }
        return opened;
    }

    private static String labels(View v) {
        String s = "";
        for (int id : LABELS) {
            // Missing labels add nothing; present ones add their text and a bar.
            s += v.findViewById(id) == null ? "" : text(v, id) + "|";
        }
        return s;
    }

    @Test
    public void buttonsOpenTheirScreens() {
        assertEquals("TranslateActivity;WordBookActivity;KouyuCourseActivity;NewTataActicleMenuActivity;RadioMallActivity;"
                        + "TataCollectionListActivity;ReadIndexListActivity;ReadIndexActivity;CategoryActicleActivity;"
                        + "VideoIndexActivity;TataAppActivity;",
                click(show(new TataDiscoveryFragment()), R.id.fanyiBtn, R.id.wordBtn, R.id.kouyuBtn, R.id.listenBtn, R.id.radioBtn,
                        R.id.bookBtn, R.id.yingwenBtn, R.id.shuangyuBtn, R.id.tingliJieShuoBtn, R.id.shipinBtn, R.id.tataFamilyBtn));
        assertEquals("TataCollectionListActivity;SocialMsgTabActivity;ReadIndexActivity;VideoIndexActivity;TataAppActivity;",
                click(show(new TataReadDiscoveryFragment()), R.id.bookBtn, R.id.shequBtn, R.id.shuangyuBtn, R.id.shipinBtn,
                        R.id.tataFamilyBtn));
        assertEquals("NewTataActicleMenuActivity;", click(show(new TataSoicalFragment()), R.id.listenBtn));
    }

    @Test
    public void cachedTipsShowFirstThenTheServersReplaceThem() throws Exception {
        String shown = "";
        for (Fragment tab : tabs()) {
            // Saved before each show so the cache is what appears before the server answers.
            TataDataMan.savePref("tata_discovery_tips",
                    "{\"datas\":[{\"itemCode\":\"book\",\"title\":\"Cached\"},{\"itemCode\":\"listenradio\",\"title\":\"Kept\"}]}");
            final View v = show(tab);
            assertEquals("Cached", text(v, R.id.bookNumText));
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text(v, R.id.bookNumText).equals("新书上架");
                }
            });
            shown += labels(v) + "\n";
        }
        // The first tab has seven labels, the second three; the listenradio label keeps its cached
        // title Kept after the server's tips arrive.
        assertEquals("听力新到|电台直播|新书上架|英文阅读|今日双语|Kept|蜜蜂怎么说话|\n新书上架|今日双语|蜜蜂怎么说话|\n", shown);
    }

    @Test
    public void aTipOfClickType1OpensItsTargetByType() throws Exception {
        String opened = "";
        for (Fragment tab : tabs()) {
            final View v = show(tab);
            // the server's tips have come once their labels show
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "新书上架".equals(text(v, R.id.bookNumText));
                }
            });
            opened += click(v, R.id.tingliNumText, R.id.diantaiNumText, R.id.bookNumText, R.id.readNumText, R.id.videoNumText) + "\n";
            // Only the first tab has this label, and clicking it starts nothing.
            if (v.findViewById(R.id.yingwenNumText) != null) {
                v.findViewById(R.id.yingwenNumText).performClick();
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
            // a target id that is no number opens nothing
            if (tab instanceof TataDiscoveryFragment) {
                ((TataDiscoveryFragment) tab).openTarget("x", "read");
            } else {
                ((TataReadDiscoveryFragment) tab).openTarget("x", "book");
            }
        }
        // The second line lacks the tingli and diantai targets, whose labels the read tab does not
        // have.
        assertEquals("ListenerBrowserActivity;RadioBrowserActivity;BookDetailActivity;ReadBrowserActivity;BaikeDetailActivity;\n"
                + "BookDetailActivity;ReadBrowserActivity;BaikeDetailActivity;\n", opened);
    }

    @Test
    public void familyButtonShowsOnlyWithFamilyApps() throws Exception {
        for (Fragment tab : tabs()) {
            // Before the family app list is loaded, the button is hidden on both tabs.
            assertEquals(View.GONE, show(tab).findViewById(R.id.tataFamilyBtn).getVisibility());
        }
        Result apps = new Result();
        TataDataMan.getDataMan().listTataApp(apps);
        apps.await();
        for (Fragment tab : tabs()) {
            assertEquals(View.VISIBLE, show(tab).findViewById(R.id.tataFamilyBtn).getVisibility());
        }
    }

    @Test
    public void withADiscoverySlotTheTestsAdFillsItAndReportsImpressionAndClick() throws Exception {
        TataNative.setNextResponse(new NativeResponse("c7", "Ad title", null, null));
        View none = show(new TataDiscoveryFragment());
        // Lets posted main-thread work run, so the hidden ad button is the settled state and not
        // one that has not run yet.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, none.findViewById(R.id.adBtn).getVisibility());

        Result config = new Result();
        AdMgr.getAdMgr().loadAdConfig(config);
        config.await();
        int reports = 0;
        for (Fragment tab : tabs()) {
            // reports is 0 for the first tab and 2 for the second, after two increments, so the ad
            // ids are c0 and c2, as the final assertion expects.
            TataNative.setNextResponse(new NativeResponse("c" + reports, "Ad title", null, null));
            final View v = show(tab);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return v.findViewById(R.id.adBtn).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals("广告 Ad title", text(v, R.id.adText) + " " + text(v, R.id.adNumText));
            // Counts are cumulative across tabs: 1 and 2 on the first, 3 and 4 on the second, an
            // impression then a click each.
            awaitRequest("MonitorHandler", ++reports);
            v.findViewById(R.id.adBtn).performClick();
            awaitRequest("MonitorHandler", ++reports);
        }
        assertEquals("[{\"type\":\"discovery-index-impress\",\"id\":\"c0\"},{\"type\":\"discovery-index-click\",\"id\":\"c0\"},"
                        + "{\"type\":\"discovery-index-impress\",\"id\":\"c2\"},{\"type\":\"discovery-index-click\",\"id\":\"c2\"}]",
                StubServer.all("monitors").toString());
    }
}

/*
 * Tests the list screens of the etata package through the screens a plain host activity starts.
 * Helpers build the activity an intent names, read the title of each list row, wait for expected
 * rows, and tap rows to get the next started intent. The tests check that cached lists show before
 * or instead of server answers, with StubServer.failing making the server fail. They also check
 * that tapped articles open by type, that navigation chains reach their article lists, and how the
 * index adapters draw each row kind.
 */
package com.tormevex.etool.etata;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.book.BookForwardHelper;
import com.tormevex.etool.kouyu.KouyuForwardHelper;
import com.tormevex.etool.listen.ListenForwardHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EtataScreensTest extends AppTestBase {

    @Before
    public void setUp() {
        host();
    }

    /**
     * Parses a JSON array of articles with the app's shared Gson.
     */
    static List<TataActicle> acticles(String json) {
        return Arrays.asList(AppServices.getInstance().getGson().fromJson(json, TataActicle[].class));
    }

    private ListView screen(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume before the list is read.
        return (ListView) Robolectric.buildActivity(c, intent).setup().get().findViewById(R.id.xListView);
    }

    private ListView next() throws Exception {
        return screen(shadowOf(host).getNextStartedActivity());
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(rowText(list, i, R.id.title)).append(';');
        }
        return sb.toString();
    }

    /**
     * Waits until the rows read exactly as expected, then returns the list for chaining.
     */
    private static ListView shown(final ListView list, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(rows(list));
            }
        });
        return list;
    }

    /**
     * The list's context must be the activity that started the screen, since its shadow supplies
     * the intent.
     */
    private static Intent tap(ListView list, int position) {
        list.performItemClick(null, position, 0);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    static String screenOf(Intent intent) {
        // The greedy pattern strips everything up to the last dot: ".etata.TataAppActivity" gives
        // "TataAppActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void dailyListsShowTheSharedCacheThenTheirOwnList() throws Exception {
        // Each case: screen class, its code extra, and the rows the server sends for that code.
        Object[][] cases = {{CategoryActicleActivity.class, "fm", "A Walk in the Park;"},
                {KouyuCategoryActicleActivity.class, "kouyu1", "Morning News in English;"},
                {TataCollectionListActivity.class, "book", "The Old Man and the Sea;"}};
        for (Object[] c : cases) {
            // Saved before each case, as each screen shows the same daily cache first.
            TataDataMan.getDataMan().saveDailyCache(acticles("[{\"id\":1,\"title\":\"Cached\"}]"));
            Intent intent = new Intent(app, (Class<?>) c[0]).putExtra("code", (String) c[1]);
            // created only: the server's answer can't have come yet
            ListView list = (ListView) Robolectric.buildActivity((Class<? extends Activity>) c[0], intent).create().get()
                    .findViewById(R.id.xListView);
            assertEquals("Cached;", rows(list));
            shown(list, (String) c[2]);
        }
    }

    @Test
    public void aTappedArticleOpensByItsType() throws Exception {
        TataDataMan.getDataMan().saveDailyCache(acticles("[{\"id\":101,\"type\":\"listen\"},{\"id\":601,\"type\":\"read\"},"
                + "{\"id\":103,\"type\":\"baike\"},{\"id\":105,\"type\":\"radio\"},{\"id\":104,\"type\":\"book\"}]"));
        // With the server failing, the list stays the saved cache, so row i is the i-th saved
        // article.
        StubServer.failing = true;
        ListView list = screen(new Intent(app, CategoryActicleActivity.class).putExtra("code", "fm"));
        String opened = "";
        for (int i = 0; i < 5; i++) {
            opened += screenOf(tap(list, i)) + ";";
        }
        assertEquals("ListenerBrowserActivity;ReadBrowserActivity;BaikeDetailActivity;RadioBrowserActivity;BookDetailActivity;", opened);
    }

    @Test
    public void kouyuCourseAndBookTopLeadToTheirArticlesAsOpenBookDetailDoes() throws Exception {
        KouyuForwardHelper.toKouyuCourseActivity(host);
        // Course list, then its first course, then that course's articles.
        shown(screen(tap(shown(next(), "口语入门;"), 0)), "Morning News in English;");

        BookForwardHelper.toBookTopActivity(host);
        ListView book = shown(screen(tap(shown(next(), "The Old Man and the Sea;"), 0)), "Chapter 1: Out to Sea;Chapter 2: The Fish;");
        assertEquals("The Old Man and the Sea", text(book.getRootView(), R.id.titleText));
        assertEquals("ListenerBrowserActivity", screenOf(tap(book, 1)));
        StubServer.failing = true;
        // With the server failing, book 104's detail still lists the chapters loaded above.
        BookDetailActivity.openBookDetail(104L, host);
        assertEquals("Chapter 1: Out to Sea;Chapter 2: The Fish;", rows(next()));
    }

    @Test
    public void aMenuOfTheTabSendsItsStatAndBothListsKeepTheirCache() throws Exception {
        TataForwardHelper.toNewTataActicleMenuActivity(host, "listen", "听力");
        Intent tab = shadowOf(host).getNextStartedActivity();
        ListView menus = shown(screen(tab), "每日听力;听力解说;");
        Intent menu = tap(menus, 0);
        shown(screen(menu), "Morning News in English;A Walk in the Park;");
        // Opening the menu sends one stat naming it.
        awaitRequest("StatHandler", 1);
        assertEquals("{\"type\":\"menu\",\"id\":\"listen-daily\"}", StubServer.all("stats").get(0).toString());

        // Rebuilding both screens from the same intents with the server failing must show the rows
        // from before.
        StubServer.failing = true;
        assertEquals("每日听力;听力解说;", rows(screen(tab)));
        assertEquals("Morning News in English;A Walk in the Park;", rows(screen(menu)));
    }

    @Test
    public void familyAppsOpenTheirPageInTheBrowser() throws Exception {
        TataForwardHelper.toTataAppActivity(host);
        Intent page = tap(shown(next(), "Word Coach;"), 0);
        // A tapped family app opens its page as a view intent, not an app screen.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://service.example/apps/wordcoach", page.getDataString());
        StubServer.failing = true;
        TataForwardHelper.toTataAppActivity(host);
        assertEquals("Word Coach;", rows(next()));
    }

    @Test
    public void listenForwardHelperCallsOpenTheirScreens() {
        ListenForwardHelper.toListenFavorListActivity(host);
        ListenForwardHelper.toListenDownloadListActivity(host, 0L, "");
        ListenForwardHelper.toNewListenCategoryActivity(host);
        ListenForwardHelper.toListenFmCategoryActivity(host);
        ListenForwardHelper.toListenRadioQuery(host);
        String opened = "";
        // Drains the host's started intents until none are left.
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
            opened += screenOf(i) + " " + i.getBooleanExtra("download", false) + " " + i.getStringExtra("code") + ";";
        }
        // the latest first
        assertEquals("RadioMallActivity false null;CategoryActicleActivity false fm;NewTataActicleMenuActivity false listen;"
                + "ListenListActivity true null;ListenListActivity false null;", opened);
    }

    private static String opt(View row, int id) {
        // A dash marks a view the row's layout lacks.
        return row.findViewById(id) == null ? "-" : text(row, id);
    }

    @Test
    public void indexAdaptersDrawHeaderVideoBaikeAndPlainRows() {
        FrameLayout parent = new FrameLayout(host);
        // Two header rows with id -1, a baike video, a baike text and a listen article.
        List<TataActicle> items = acticles("[{\"id\":-1,\"title\":\"listen\"},{\"id\":-1,\"title\":\"每日推荐\"},"
                + "{\"id\":103,\"title\":\"How Bees Talk\",\"type\":\"baike\",\"viewTimes\":300,\"target\":{\"type\":\"video\"}},"
                + "{\"id\":603,\"title\":\"The Story of Tea\",\"type\":\"baike\",\"target\":{\"type\":\"text\"}},"
                + "{\"id\":101,\"title\":\"Morning News\",\"subtitle\":\"Five minutes\",\"type\":\"listen\",\"viewTimes\":120}]");
        for (ArrayAdapter<TataActicle> adapter : Arrays.<ArrayAdapter<TataActicle>>asList(
                new TingshuIndexAdapter(host, new ArrayList<TataActicle>(items)), new XiaoxueTopAdapter(host, new ArrayList<TataActicle>(items)))) {
            String rows = "";
            for (int i = 0; i < 5; i++) {
                View row = adapter.getView(i, null, parent);
                rows += adapter.getItemViewType(i) + opt(row, R.id.title) + "/" + opt(row, R.id.subtitle) + "/"
                        + opt(row, R.id.category) + "/" + opt(row, R.id.desc) + ";";
            }
            // Both adapters must draw alike: headers as type 0, with the header titled listen
            // shown as 我的听力; the baike video as type 1 with its view count; the others as type 2.
            // A missing viewTimes shows as 0.
            assertEquals("0我的听力/-/-/-;0每日推荐/-/-/-;1How Bees Talk/-/视频/300次播放;2The Story of Tea//视频/0次播放;"
                    + "2Morning News/Five minutes/听力/120次播放;", rows);
        }
    }
}

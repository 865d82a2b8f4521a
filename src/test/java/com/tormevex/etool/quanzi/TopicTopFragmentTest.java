/*
 * Tests the topic tab and the topic screens against the stub server. The strip of topic categories
 * shows the cached categories first and then the server's answer. The article list pages on each
 * footer click until an empty page hides the footer, and a refresh shows it again. Clicks open the
 * article detail, the category list and a category's articles. Holding the StubServer class
 * monitor around setup lets a test see the screen before server answers are applied. A further
 * case checks that categories arriving after the screen is destroyed are dropped.
 */
package com.tormevex.etool.quanzi;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.baike.BaikeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TopicTopFragmentTest extends AppTestBase {

    /**
     * Only article rows are listed, each title followed by ';', so header and footer rows are
     * skipped.
     */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof BaikeActicle) {
                sb.append(((BaikeActicle) o).getTitle()).append(';');
            }
        }
        return sb.toString();
    }

    /**
     * Reads the title view of each child in the strip, in order.
     */
    private static String strip(ViewGroup strip) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            sb.append(((TextView) strip.getChildAt(i).findViewById(R.id.title)).getText()).append(';');
        }
        return sb.toString();
    }

    /**
     * Polls until the text source returns exactly the expected string.
     */
    static void awaitText(final Callable<String> text, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return expected.equals(text.call());
            }
        });
    }

    @Test
    public void topicsShowTheStripFromCacheThenServerAndPageTheLatestArticles() throws Exception {
        // The first call fills the category cache; renaming category 1202 on the server afterwards
        // lets the test tell cached names from the server's.
        Result cached = new Result();
        TopicDataMan.getDataMan().listTopicCategory(cached);
        cached.await();
        StubServer.first("topicCategories", "id", "1202").addProperty("title", "大自然");

        final SocialMsgTabActivity a;
        final ViewGroup topics;
        // While the monitor is held, the strip must show the cached names; after release it must
        // switch to the server's new name.
        synchronized (StubServer.class) {
            a = Robolectric.buildActivity(SocialMsgTabActivity.class).setup().get();
            topics = (ViewGroup) a.findViewById(R.id.topicContainer);
            assertEquals("世界文化;自然;", strip(topics));
        }
        awaitText(new Callable<String>() {
            public String call() {
                return strip(topics);
            }
        }, "世界文化;大自然;");
        final ListView list = (ListView) a.findViewById(R.id.topicList);
        Callable<String> rows = new Callable<String>() {
            public String call() {
                return rows(list);
            }
        };
        awaitText(rows, "The Story of Tea;Why the Sky Is Blue;Greetings Around the World;");

        // One footer click adds one more article; a second click makes a third request, which
        // carries page "2" and comes back empty, so the empty-page toast appears and the footer's
        // first child is hidden.
        final ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        awaitText(rows, "The Story of Tea;Why the Sky Is Blue;Greetings Around the World;How Bees Talk;");
        footer.performClick();
        awaitRequest("QueryTopicActicleHandler", 3);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无新内容".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals("2", StubServer.last("QueryTopicActicleHandler").param("page"));

        // Clicking row 2 must open the detail screen for article 603.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BaikeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(603L, detail.getLongExtra("id", 0));
        a.findViewById(R.id.moreTopicBtn).performClick();
        assertEquals(TopicCategoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second strip child opens the category with code "nature".
        topics.getChildAt(1).performClick();
        assertEquals("nature", shadowOf(a).getNextStartedActivity().getStringExtra("code"));

        // a refresh after the empty page turns pull-up loading back on
        ((TopicTopFragment) a.getSupportFragmentManager().findFragmentById(R.id.tabContent)).onRefresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return footer.getChildAt(0).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void categoriesComingAfterTheScreenClosedAreDropped() throws Exception {
        // The screen is destroyed before the category answer is applied; the test waits for the
        // request and its callbacks, then runs the main looper, and passes if nothing fails.
        synchronized (StubServer.class) {
            Robolectric.buildActivity(SocialMsgTabActivity.class).setup().pause().stop().destroy();
        }
        awaitRequest("QueryTopicCategoryHandler", 1);
        awaitCalls();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theTopicListOpensATopicWhoseArticlesOpenTheirBaike() throws Exception {
        Intent intent = new Intent(app, TopicCategoryActivity.class).putExtra("title", "全部话题");
        TopicCategoryActivity c = Robolectric.buildActivity(TopicCategoryActivity.class, intent).setup().get();
        final ListView categories = (ListView) c.findViewById(R.id.xListView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return categories.getCount() == 2;
            }
        });
        // Row 1 of the two categories opens "nature", whose screen shows the category title and
        // its two articles; clicking row 1 there opens the detail screen for id 103.
        categories.performItemClick(null, 1, 0);
        intent = shadowOf(c).getNextStartedActivity();
        assertEquals("nature", intent.getStringExtra("code"));

        TopicByCategoryActivity t = Robolectric.buildActivity(TopicByCategoryActivity.class, intent).setup().get();
        final ListView list = (ListView) t.findViewById(R.id.xListView);
        assertEquals("自然", ((TextView) t.findViewById(R.id.titleText)).getText().toString());
        awaitText(new Callable<String>() {
            public String call() {
                return rows(list);
            }
        }, "Why the Sky Is Blue;How Bees Talk;");
        list.performItemClick(null, 1, 0);
        assertEquals(103L, shadowOf(t).getNextStartedActivity().getLongExtra("id", 0));
    }
}

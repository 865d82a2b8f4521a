/*
 * Exercises the reading screens end to end against the stub server: daily indexes, the thirty-day
 * history lists, the category index and its article lists, the article browser and the favourites
 * list. Most checks read the visible rows through rows() and wait for them with awaitRows, since
 * cached rows can appear first and server rows replace them later. next() follows each tap into
 * the activity it starts. Several tests first edit the stub's stored articles, so a changed title
 * proves that a row came from the server rather than the cache.
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.util.DateFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReadScreensTest extends AppTestBase {

    /**
     * Day keys are written by DateFormatter; YESTERDAY subtracts 86,400,000 ms, one day, from the
     * current time.
     */
    private static final String TODAY = DateFormatter.formatDay(System.currentTimeMillis());
    private static final String YESTERDAY = DateFormatter.formatDay(System.currentTimeMillis() - 24 * 3600 * 1000L);

    /**
     * Joins the titles of article and category items, each followed by ';', and skips items of any
     * other type. Two articles give "A;B;", and an empty adapter gives "".
     */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof ReadActicle) {
                sb.append(((ReadActicle) o).getTitle()).append(';');
            } else if (o instanceof ReadCategory) {
                sb.append(((ReadCategory) o).getTitle()).append(';');
            }
        }
        return sb.toString();
    }

    /**
     * Polls until the joined titles equal the expected string exactly, order included.
     */
    private static void awaitRows(final ListView list, final String rows) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.equals(rows(list));
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the activity started and asserts that it targets the expected class.
     * It returns the intent so its extras can be read or it can start that activity.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Changes the title of the stub's first stored article with that id, so a later server answer
     * differs from what the app has cached.
     */
    private static void setTitle(String id, String title) {
        StubServer.first("readArticles", "id", id).addProperty("title", title);
    }

    @Test
    public void todaysIndexShowsTheCacheThenTheServerAndOpensArticlesAndHistory() throws Exception {
        // Filling today's cache first lets the index show cached rows before the server answers.
        Result cached = new Result();
        ReadDataMan.getReadDataMan().listDailyActicle(TODAY, cached);
        cached.await();
        setTitle("602", "Grapes Again");

        ReadIndexActivity a;
        ListView list;
        // the server answers only once the cached rows have been seen
        synchronized (StubServer.class) {
            // Built while holding the lock, the activity shows only the cached titles, and the
            // edited title of 602 is not yet seen.
            a = Robolectric.buildActivity(ReadIndexActivity.class).setup().get();
            list = (ListView) a.findViewById(R.id.xListView);
            assertEquals("Trains Get Faster;The Fox and the Grapes;", rows(list));
        }
        assertEquals("双语阅读", text(a, R.id.titleText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.historyBtn).getVisibility());
        // Once the lock is released, the server answer replaces the second row with the edited
        // title, and the request carried today's day key.
        awaitRows(list, "Trains Get Faster;Grapes Again;");
        assertEquals(TODAY, StubServer.last("QueryReadIndexHandler").param("day"));

        // Position 1 is the second article, now "Grapes Again", and the browser receives the whole
        // article as the "acticle" extra.
        list.performItemClick(null, 1, 0);
        ReadActicle opened = (ReadActicle) next(a, ReadBrowserActivity.class).getSerializableExtra("acticle");
        assertEquals("Grapes Again", opened.getTitle());
        a.findViewById(R.id.historyBtn).performClick();
        next(a, HistoryReadIndexActivity.class);
    }

    @Test
    public void aDaysIndexHidesHistoryReloadsOnPullAndKeepsItsRowsWhenTheServerFails() throws Exception {
        // Given a day extra, the index names that day in its title and hides the history button.
        Intent intent = new Intent(app, ReadIndexActivity.class).putExtra("day", YESTERDAY);
        ReadIndexActivity a = Robolectric.buildActivity(ReadIndexActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.xListView);
        assertEquals("双语阅读(" + YESTERDAY + ")", text(a, R.id.titleText));
        assertEquals(View.GONE, a.findViewById(R.id.historyBtn).getVisibility());
        awaitRows(list, "A Quiet Winter;");

        setTitle("603", "A Cold Winter");
        // A refresh fetches again and shows the edited title of 603.
        a.onRefresh();
        awaitRows(list, "A Cold Winter;");

        // With the server failing, a refresh puts the empty-list text in desc but keeps the rows
        // already shown.
        StubServer.failing = true;
        a.onRefresh();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前列表没有内容".equals(text(a, R.id.desc));
            }
        });
        assertEquals("A Cold Winter;", rows(list));
    }

    @Test
    public void historiesListThirtyDaysAndOpenTheChosenDay() throws Exception {
        HistoryReadIndexActivity h = Robolectric.buildActivity(HistoryReadIndexActivity.class).setup().get();
        ListView list = (ListView) h.findViewById(R.id.xListView);
        // The 31 rows are one note row at position 0 plus thirty days, so position 1 is today and
        // position 2 is yesterday.
        assertEquals(31, list.getCount());
        assertEquals("仅包含最近一个月内容", ((TextView) list.getAdapter().getView(0, null, list)).getText());
        list.performItemClick(null, 1, 0);
        assertEquals(TODAY, next(h, ReadIndexActivity.class).getStringExtra("day"));

        HistoryReadIndexListActivity hl = Robolectric.buildActivity(HistoryReadIndexListActivity.class).setup().get();
        list = (ListView) hl.findViewById(R.id.xListView);
        assertEquals(31, list.getCount());
        list.performItemClick(null, 2, 0);
        assertEquals(YESTERDAY, next(hl, ReadIndexListActivity.class).getStringExtra("day"));
    }

    @Test
    public void englishIndexListsTheDaysCategoriesAndOpensTheirArticles() throws Exception {
        ReadIndexListActivity a = Robolectric.buildActivity(ReadIndexListActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.xListView);
        assertEquals("英语阅读", text(a, R.id.titleText));
        awaitRows(list, "新闻;故事;");

        // The view at position 0 opens the history list, and categories start at position 1, so
        // that position is "新闻".
        list.getAdapter().getView(0, null, list).performClick();
        next(a, HistoryReadIndexListActivity.class);
        a.findViewById(R.id.rightBtn).performClick();
        next(a, ReadFavorListActivity.class);

        list.performItemClick(null, 1, 0);
        Intent intent = next(a, ReadListActivity.class);
        ReadListActivity l = Robolectric.buildActivity(ReadListActivity.class, intent).setup().get();
        ListView articles = (ListView) l.findViewById(R.id.xListView);
        assertEquals("新闻", text(l, R.id.titleText));
        awaitRows(articles, "Trains Get Faster;A Quiet Winter;");
        articles.performItemClick(null, 1, 0);
        assertEquals("A Quiet Winter",
                ((ReadActicle) next(l, ReadBrowserActivity.class).getSerializableExtra("acticle")).getTitle());

        // Going back 172,800,000 ms gives the day before yesterday. A past day has no header row
        // and lists only its own category.
        String twoDaysAgo = DateFormatter.formatDay(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        intent = new Intent(app, ReadIndexListActivity.class).putExtra("day", twoDaysAgo);
        a = Robolectric.buildActivity(ReadIndexListActivity.class, intent).setup().get();
        list = (ListView) a.findViewById(R.id.xListView);
        assertEquals("英语阅读(" + twoDaysAgo + ")", text(a, R.id.titleText));
        assertEquals(0, list.getHeaderViewsCount());
        awaitRows(list, "科普;");
    }

    @Test
    public void favouredArticlesAreListedUntilTheirRightButtonRemovesThem() throws Exception {
        // Opening by id fetches the article from the server; this is the one QueryReadByIdHandler
        // call counted below.
        Intent byId = new Intent(app, ReadBrowserActivity.class).putExtra("id", 603L);
        final ReadBrowserActivity b = Robolectric.buildActivity(ReadBrowserActivity.class, byId).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "A Quiet Winter".equals(text(b, R.id.title));
            }
        });
        assertEquals("Little snow fell this winter. 今年冬天雪很少。", text(b, R.id.content));
        b.findViewById(R.id.favorBtn).performClick();
        assertEquals("已收藏", text(b, R.id.favorBtn));

        // An empty imgUrl gives the fox article no picture, which the row reuse check below relies
        // on.
        StubServer.first("readArticles", "id", "602").addProperty("imgUrl", "");
        Result byCategory = new Result();
        ReadDataMan.getReadDataMan().listByCategory("story", byCategory);
        ReadActicle fox = ((List<ReadActicle>) byCategory.await()).get(0);
        Intent byArticle = new Intent(app, ReadBrowserActivity.class).putExtra("acticle", fox);
        // Opening with a whole article shows it without a fetch by id, so the subtitle is there at
        // once.
        ReadBrowserActivity b2 = Robolectric.buildActivity(ReadBrowserActivity.class, byArticle).setup().get();
        assertEquals("狐狸和葡萄", text(b2, R.id.subtitle));
        b2.findViewById(R.id.favorBtn).performClick();
        // the server's copy says nothing of favourites: reopened, it shows as kept
        Result again = new Result();
        ReadDataMan.getReadDataMan().listByCategory("story", again);
        Intent reopened = new Intent(app, ReadBrowserActivity.class)
                .putExtra("acticle", ((List<ReadActicle>) again.await()).get(0));
        assertEquals("已收藏", text(Robolectric.buildActivity(ReadBrowserActivity.class, reopened).setup().get(), R.id.favorBtn));
        // Only the first browser, the one opened by id, asked the server by id.
        assertEquals(1, StubServer.count("QueryReadByIdHandler"));

        ReadFavorListActivity f = Robolectric.buildActivity(ReadFavorListActivity.class).setup().get();
        ListView list = (ListView) f.findViewById(R.id.xListView);
        // The fox, favoured last, is listed before the winter article.
        assertEquals("The Fox and the Grapes;A Quiet Winter;", rows(list));
        assertFalse(f.findViewById(R.id.desc).isShown()); // no loading text above the rows
        // a row taken again for the fox, which has no picture, drops the one it showed
        View row = list.getAdapter().getView(1, null, list);
        ImageView image = (ImageView) row.findViewById(R.id.mainimage);
        image.setImageResource(R.drawable.quanzi_head_bg);
        list.getAdapter().getView(0, row, list);
        assertNull(image.getDrawable());
        list.performItemClick(null, 1, 0);
        assertEquals("A Quiet Winter",
                ((ReadActicle) next(f, ReadBrowserActivity.class).getSerializableExtra("acticle")).getTitle());

        // The right-hand button of row 0 removes the fox. Both the list and a freshly built
        // favourites screen then show only the winter article, so the removal is stored.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();
        assertEquals("A Quiet Winter;", rows(list));
        assertEquals("A Quiet Winter;", rows(Robolectric.buildActivity(ReadFavorListActivity.class).setup().get()
                .<ListView>findViewById(R.id.xListView)));
    }

    @Test
    public void anUnknownArticleSaysItFailedAndCannotBeFavoured() throws Exception {
        Intent byId = new Intent(app, ReadBrowserActivity.class).putExtra("id", 999L);
        final ReadBrowserActivity b = Robolectric.buildActivity(ReadBrowserActivity.class, byId).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "加载失败".equals(text(b, R.id.desc));
            }
        });
        // The failed load leaves no article to favour, so the tap stores nothing.
        b.findViewById(R.id.favorBtn).performClick();
        assertEquals(0, ReadDataMan.getReadDataMan().listFavors().size());
    }
}

/*
 * Tests the article data manager by calling its list methods against the stub server and checking
 * both the returned lists and the caches each call fills on the shared singleton. Every list
 * method takes its string arguments plus a listener, so the call helper finds the method by name
 * through reflection, passes a Result as that listener and returns what Result.await gives back.
 * The tests show which calls overwrite a shared cache and which keep separate caches per category,
 * menu or tab. They also show that a malformed answer leaves earlier caches alone. Finally they
 * cover the stat request and the gold and silver tip preferences.
 */
package com.tormevex.etool.etata;

import com.tormevex.etool.AppTestBase;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TataDataManTest extends AppTestBase {

    private final TataDataMan man = TataDataMan.getDataMan();

    /**
     * Builds a parameter list with one String type per argument and the listener type last, so
     * getMethod resolves the overload; for example, call("listTataActicleById", "201") looks up
     * listTataActicleById(String, HttpModuleHandleListener) and invokes it on the singleton.
     */
    private Object call(String method, Object... args) throws Exception {
        Result result = new Result();
        Class<?>[] types = new Class<?>[args.length + 1];
        Object[] values = new Object[args.length + 1];
        for (int i = 0; i < args.length; i++) {
            types[i] = String.class;
            values[i] = args[i];
        }
        types[args.length] = com.tormevex.etool.common.dta.HttpModuleHandleListener.class;
        values[args.length] = result;
        TataDataMan.class.getMethod(method, types).invoke(man, values);
        return result.await();
    }

    /**
     * Joins one key per item, each followed by ';': the title for a TataActicle, otherwise the
     * code after a cast to TataActicleMenu, so two articles give "A;B;" and any other item type
     * throws ClassCastException.
     */
    private static String titles(List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            sb.append(o instanceof TataActicle ? ((TataActicle) o).getTitle() : ((TataActicleMenu) o).getCode()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void sharedDailyCacheBelongsToTheLastListCall() throws Exception {
        List<TataActicle> index = (List<TataActicle>) call("listTingShuIndex");
        assertEquals(3, index.size());
        // The plain daily cache holds the list returned by the last call that writes it, so after
        // listTingShuIndex it matches the index exactly.
        assertEquals(titles(index), titles(man.loadDailyCache()));
        // A later list call that writes the same cache replaces its contents, here with a single
        // kouyu article.
        call("listKouyuIndexByCategory", "kouyu1");
        assertEquals("Morning News in English;", titles(man.loadDailyCache()));
    }

    @Test
    public void perCategoryPerMenuAndPerTabCachesKeepApart() throws Exception {
        call("listTingShuIndex");
        call("listCommentDailyLine", "dailyline");
        assertEquals("How Bees Talk;The Old Man and the Sea;", titles(man.loadDailyCacheByCategory("dailyline")));
        // The category call writes only its own cache, so the plain daily cache still has the
        // three items from listTingShuIndex.
        assertEquals(3, man.loadDailyCache().size());

        call("listTataActicleByMenuCode", "fm");
        assertEquals("A Walk in the Park;", titles(man.loadCacheByMenu("fm")));
        // The id call caches under the id string "201", apart from the "fm" menu entry.
        call("listTataActicleById", "201");
        assertEquals("Morning News in English;A Walk in the Park;", titles(man.loadCacheByMenu("201")));

        call("listTingshuNewIndex");
        assertEquals("listen-daily;", titles(man.loadNewDailyCache("topindex")));
        // listTingshuNewIndex fills only the "topindex" tab, so the no-argument new daily cache
        // stays empty until listNewDailyActicle writes it.
        assertTrue(man.loadNewDailyCache().isEmpty());
        call("listNewDailyActicle");
        assertEquals("listen-daily;", titles(man.loadNewDailyCache()));
        call("listCetDailyIndex");
        assertEquals("kouyu1;", titles(man.loadNewDailyCache()));
    }

    @Test
    public void rawTipsAppsListenTopsDailyLinesAndKouyuCourses() throws Exception {
        List<TataTip> tips = (List<TataTip>) call("listTataTip");
        assertEquals(6, tips.size());
        assertEquals("radio", man.loadTataTipCache().get(1).getItemCode());
        assertEquals(1, man.loadTataTipCache().get(1).getClickType());
        call("listTataApp");
        assertEquals("http://service.example/apps/wordcoach", man.loadTataAppCache().get(0).getUrl());

        Map<String, Object> top = (Map<String, Object>) call("listTopListen");
        assertEquals("Morning News in English;", titles((List<?>) top.get("hots")));
        assertEquals("A Walk in the Park;", titles((List<?>) top.get("tops")));
        Map<String, Object> cached = man.loadListenTopCache();
        assertEquals("Morning News in English;", titles((List<?>) cached.get("hots")));
        assertEquals("A Walk in the Park;", titles((List<?>) cached.get("tops")));

        call("listDailyLines");
        assertEquals("How Bees Talk;The Old Man and the Sea;", titles(man.getDailyLines()));
        call("listKouyuCourseIndex");
        assertEquals("kouyu1;", titles(man.loadKouyuCourseIndex()));
    }

    @Test
    public void aMalformedAnswerGivesAnEmptyListAndLeavesTheCaches() throws Exception {
        call("listTingShuIndex");
        call("listTopListen");
        // From here the stub answers with a non-JSON body; the calls must then yield empty results
        // without touching the caches filled above.
        StubServer.malformed = "<html>";
        assertTrue(((List) call("listDailyActicle")).isEmpty());
        assertEquals(3, man.loadDailyCache().size());
        assertTrue(((Map) call("listTopListen")).isEmpty());
        assertFalse(man.loadListenTopCache().isEmpty());
    }

    @Test
    public void transferStatReachesTheServer() throws Exception {
        // transferStat takes no listener, so the test waits on the server's request count instead
        // of a Result.
        man.transferStat("fm", "menu");
        awaitRequest("StatHandler", 1);
        assertEquals("fm", StubServer.last("StatHandler").param("id"));
        assertEquals("menu", StubServer.last("StatHandler").param("type"));
    }

    @Test
    public void goldTipShowsUntilSaved() {
        // The gold tip shows until saveGoldTips is called; the silver tip is checked only after
        // that save.
        assertTrue(man.isGoldTip());
        man.saveGoldTips();
        assertFalse(man.isGoldTip());
        assertTrue(man.isSilverTip());
    }
}

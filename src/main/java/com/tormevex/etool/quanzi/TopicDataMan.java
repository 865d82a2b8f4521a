/*
 * Fetches topic categories and pages of topic articles from the server through the inherited
 * handle, each with a converter that parses the answer text with the app's Gson. The category
 * converter also writes the parsed list as JSON to the preferences under one key, which
 * loadTopicCategorys reads back through read. Article pages are not stored by the fetch, so the
 * caller saves them with saveBaikeCache and reads them with loadBaikeCacheBy under the same key. A
 * single instance is shared, made lazily by getDataMan.
 */
package com.tormevex.etool.quanzi;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tormevex.etool.AppServices;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.baike.BaikeActiclesList;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonDataParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The topics (the last list kept as the cache) and their baike articles by page, the latest of all
 * topics or those of one; the caller keeps article pages with saveBaikeCache.
 */
public class TopicDataMan extends SuperDataMan {

    private static final String API = "http://service.example/api/api.s?h=";
    private static final String CATEGORIES_KEY = "topic_categories";

    /**
     * The shared instance; getDataMan is synchronized so two first calls cannot each create one.
     */
    private static TopicDataMan dataMan;

    private TopicDataMan() {
    }

    public synchronized static TopicDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TopicDataMan();
        }
        return dataMan;
    }

    /**
     * Reads a preference and parses it with Gson into the given type. An empty or absent value
     * gives null rather than an empty list, so callers must check for it. The cast is unchecked,
     * so the type must match what was saved under that key.
     */
    private static <T> T read(String key, Type type) {
        String json = getPref(key, "");
        return TextUtils.isEmpty(json) ? null : (T) AppServices.getInstance().getGson().fromJson(json, type);
    }

    public void listTopicCategory(HttpModuleHandleListener listener) {
        handle(API + "QueryTopicCategoryHandler", new HashMap<String, Object>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                Map map = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                // An answer without a "datas" list throws before anything is saved, so the
                // previously stored categories stay as they were.
                if (!(map.get("datas") instanceof List)) {
                    throw new IllegalStateException("no topics");
                }
                List<TopicCategory> categories = JsonDataParser.parseList(TopicCategory.class, map);
                // Saves the parsed objects, not the raw text, so read can rebuild them directly
                // with the list TypeToken.
                savePref(CATEGORIES_KEY, AppServices.getInstance().getGson().toJson(categories));
                return categories;
            }
        });
    }

    /** The topics of the last answer, or null. */
    public List<TopicCategory> loadTopicCategorys() {
        return read(CATEGORIES_KEY, new TypeToken<List<TopicCategory>>() {
        }.getType());
    }

    public void queryTopicActicle(int page, HttpModuleHandleListener listener) {
        // An empty code asks for the articles of all topics.
        queryTopicActicleByCategory("", page, listener);
    }

    /** One page of the topic's articles (an empty code: of all topics), as a BaikeActiclesList. */
    public void queryTopicActicleByCategory(String code, int page, HttpModuleHandleListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        params.put("page", page);
        handle(API + "QueryTopicActicleHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                BaikeActiclesList list = AppServices.getInstance().getGson().fromJson(text, BaikeActiclesList.class);
                // Both a null parse and a list without datas throw, so only pages that carry a
                // datas list reach the caller.
                if (list == null || list.getDatas() == null) {
                    throw new IllegalStateException("no articles");
                }
                return list;
            }
        });
    }

    /** The articles kept under the key, or null. */
    public List<BaikeActicle> loadBaikeCacheBy(String key) {
        // The prefix must match the one saveBaikeCache uses so a key saved there is found here;
        // for example, key "all" is stored as "topic_baike_all".
        return read("topic_baike_" + key, new TypeToken<List<BaikeActicle>>() {
        }.getType());
    }

    public void saveBaikeCache(String key, List<BaikeActicle> acticles) {
        savePref("topic_baike_" + key, AppServices.getInstance().getGson().toJson(acticles));
    }
}

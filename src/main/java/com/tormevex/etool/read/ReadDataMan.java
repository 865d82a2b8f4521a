/*
 * Fetches reading lists (the day's articles, the day's categories and a category's articles)
 * through one queryList helper. It parses the answer and stores the parsed list as JSON under a
 * key built from the day or code, and the matching load method rebuilds it through loadList.
 * Single articles are fetched by id and are not cached. A separate stored list holds the articles
 * the user saved, newest first with one copy per id, and listFavors filters it on the flag. One
 * lazily made instance is shared.
 */
package com.tormevex.etool.read;

import android.text.TextUtils;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonDataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The read lists (each cached by its day or code once it has parsed), single articles, and the
 * articles kept on this device with their favourite mark.
 */
public class ReadDataMan extends SuperDataMan {

    private static final String API = "http://service.example/api/api.s?h=";
    private static final String SAVED_KEY = "read_saved";

    private static ReadDataMan readDataMan;

    private ReadDataMan() {
    }

    public synchronized static ReadDataMan getReadDataMan() {
        if (readDataMan == null) {
            readDataMan = new ReadDataMan();
        }
        return readDataMan;
    }

    public List<ReadActicle> loadDailyCache(String day) {
        // This key pairs with the one listDailyActicle saves, so both must be given the same day
        // string.
        return loadList("read_daily_" + day, ReadActicle.class);
    }

    public void listDailyActicle(String day, HttpModuleHandleListener listener) {
        queryList("QueryReadIndexHandler&day=" + day, "read_daily_" + day, ReadActicle.class, listener);
    }

    public List<ReadCategory> loadCategoryCache(String day) {
        return loadList("read_categories_" + day, ReadCategory.class);
    }

    public void listCategories(String day, HttpModuleHandleListener listener) {
        queryList("QueryReadCategoryHandler&day=" + day, "read_categories_" + day, ReadCategory.class, listener);
    }

    public List<ReadActicle> loadByCategoryCache(String code) {
        return loadList("read_category_" + code, ReadActicle.class);
    }

    public void listByCategory(String code, HttpModuleHandleListener listener) {
        queryList("QueryReadByCategoryHandler&code=" + code, "read_category_" + code, ReadActicle.class, listener);
    }

    /**
     * Answers the article, or fails when the server has none of that id.
     */
    public void getActicle(Long id, HttpModuleHandleListener listener) {
        handle(API + "QueryReadByIdHandler&id=" + id, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                // A missing or non-object "data" fails with the server's msg as the exception
                // message, which is "null" when there is none.
                if (!(map.get("data") instanceof Map)) {
                    throw new IllegalStateException(String.valueOf(map.get("msg")));
                }
                return JsonDataParser.parse(ReadActicle.class, map.get("data"));
            }
        });
    }

    /**
     * Keeps the article on this device, in place of any kept copy with its id, newest first.
     */
    public void save(ReadActicle item) {
        // Rebuilt from the stored JSON on each call, so the list is a fresh copy to edit.
        List<ReadActicle> saved = loadList(SAVED_KEY, ReadActicle.class);
        // Walking backward keeps the indexes valid while removing, and every copy with the id is
        // removed, not only the first.
        for (int i = saved.size() - 1; i >= 0; i--) {
            if (saved.get(i).getId().equals(item.getId())) {
                saved.remove(i);
            }
        }
        // Index 0 puts the latest save first.
        saved.add(0, item);
        savePref(SAVED_KEY, AppServices.getInstance().getGson().toJson(saved));
    }

    public List<ReadActicle> listFavors() {
        List<ReadActicle> favors = new ArrayList<ReadActicle>();
        for (ReadActicle item : loadList(SAVED_KEY, ReadActicle.class)) {
            if (item.getIsFavor() == 1) {
                favors.add(item);
            }
        }
        return favors;
    }

    /**
     * A list answer is cached only once it has parsed, so a malformed answer keeps the old cache
     * and fails.
     */
    private <T> void queryList(String query, final String cacheKey, final Class<T> clazz,
                               HttpModuleHandleListener listener) {
        handle(API + query, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                List<T> datas = JsonDataParser.parseList(clazz, map);
                // Saving comes after parsing, so a parse exception leaves the previous cache in
                // place; the parsed list is what is stored, not the raw text.
                savePref(cacheKey, AppServices.getInstance().getGson().toJson(datas));
                return datas;
            }
        });
    }

    private <T> List<T> loadList(String key, Class<T> clazz) {
        String json = getPref(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        // The stored JSON is a bare array, so it is wrapped under "datas" to reuse
        // JsonDataParser.parseList in the same shape as a server answer.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", AppServices.getInstance().getGson().fromJson(json, List.class));
        return JsonDataParser.parseList(clazz, map);
    }
}

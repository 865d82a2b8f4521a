/*
 * Both requests post an empty form through handle and convert the answer on the background thread.
 * The category call checks the parsed answer before it stores the raw JSON under one key.
 * getCacheBaikeVideo parses that stored text again on every call. The by-id call reads the answer
 * as a generic map and passes on only its data part.
 */
package com.tormevex.etool.baike;

import android.text.TextUtils;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonDataParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The baike requests: the video categories (the last answer kept as the cache) and one baike by id.
 * An answer that doesn't parse fails and leaves the cache as it was.
 */
public class BaikeDataMan extends SuperDataMan {

    private static final String VIDEO_CATEGORY_KEY = "baike_video_category";

    private static BaikeDataMan baikeDataMan;

    private BaikeDataMan() {
    }

    public synchronized static BaikeDataMan getBaikeDataMan() {
        if (baikeDataMan == null) {
            baikeDataMan = new BaikeDataMan();
        }
        return baikeDataMan;
    }

    /**
     * The categories of the last good answer, or null when none was kept.
     */
    public BaikeCategoryData getCacheBaikeVideo() {
        // The empty-string default makes a missing key and an empty stored value both read as no
        // cache.
        String json = getPref(VIDEO_CATEGORY_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return AppServices.getInstance().getGson().fromJson(json, BaikeCategoryData.class);
    }

    public void pullBaikeVideoCategory(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryBaikeVideoCategoryHandler";
        handle(url, new HashMap<String, Object>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                BaikeCategoryData data = AppServices.getInstance().getGson().fromJson(json, BaikeCategoryData.class);
                // Throwing here turns an answer without a datas list into onFail with this
                // message, before anything is saved.
                if (data == null || data.getDatas() == null) {
                    throw new IllegalStateException("no categories");
                }
                // This runs on the worker thread, so the cache only ever holds text that parsed
                // with a datas list.
                savePref(VIDEO_CATEGORY_KEY, json);
                return data;
            }
        });
    }

    public void getBaikeActicle(long id, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryBaikeByIdHandler&id=" + id;
        handle(url, new HashMap<String, Object>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map result = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                // A missing data part fails with the server's msg value, or with "null" when msg
                // is absent too.
                if (result == null || result.get("data") == null) {
                    throw new IllegalStateException(result == null ? "empty answer" : String.valueOf(result.get("msg")));
                }
                return JsonDataParser.parse(BaikeActicle.class, result.get("data"));
            }
        });
    }
}

/*
 * Sends word lookups to the translate service and turns the JSON answer into a Word. It is used as
 * a single process-wide instance. The request itself goes through SuperDataMan.handle, and the
 * convert callback builds the object the listener receives.
 */
package com.tormevex.etool.translate;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonDataParser;
import com.tormevex.etool.wordbook.Word;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TranslateDataMan extends SuperDataMan {

    private static TranslateDataMan dataMan;

    private TranslateDataMan() {
    }

    /**
     * Created on first use; the synchronized method keeps the instance to one even when threads
     * call it together.
     */
    public static synchronized TranslateDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TranslateDataMan();
        }
        return dataMan;
    }

    /** Looks the word up; the listener gets the Word, or null when the server knows no such word. */
    public void queryWord(String word, HttpModuleHandleListener listener) {
        String url;
        try {
            // The word is percent-encoded, so spaces and non-ASCII letters survive in the query
            // string.
            url = "http://service.example/api/api.s?h=QueryWordHandler&word=" + URLEncoder.encode(word, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // No extra parameters are sent; the word travels only in the URL.
        handle(url, new HashMap<String, Object>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                Map map = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                Object data = map.get("data");
                // A "data" field that is missing, null or not an object gives null, which the
                // caller shows as "not found".
                return data instanceof Map ? JsonDataParser.parseObject(Word.class, (Map) data) : null;
            }
        });
    }
}

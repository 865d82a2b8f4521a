/*
 * Fetches the questions for an id and type from the server and converts the JSON reply into
 * Question objects. Each parsed result is cached in preferences through the inherited savePref and
 * getPref helpers. loadQuestions reads that cache back, so a caller can show cached questions
 * before a network reply arrives, or without one.
 */
package com.tormevex.etool.question;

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

public class QuestionDataMan extends SuperDataMan {

    private QuestionDataMan() {

    }

    private static QuestionDataMan dataMan;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static QuestionDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new QuestionDataMan();
        }

        return dataMan;
    }

    public void listQuestions(final String id, final String type, HttpModuleHandleListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id and type travel in the URL query, so the params map stays empty.
        String url = "http://api.example/api.s?h=QueryQuestionsHandler&id=" + id + "&type=" + type;
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Question> list = null;

                try {
                    list = new ArrayList<Question>();

                    HashMap hashMap = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    list = JsonDataParser.parseList(Question.class, hashMap);
                } catch (Exception e) {
                    // a failed parse yields an empty list and leaves the cache untouched
                    return list;
                }

                try {
                    // A failing save is swallowed, so the parsed list is still returned.
                    saveQuestions(id, type, list);
                } catch (Exception e) {
                }
                return list;
            }
        });
    }

    public List<Question> loadQuestions(String id, String type) {
        List<Question> list;
        // The key joins id and type; for example, id "7" and type "2" give "question_cache_7_2". A
        // missing entry yields an empty list.
        String json = getPref("question_cache_" + id + "_" + type, "");
        if (TextUtils.isEmpty(json)) {
            list = new ArrayList<Question>();
        } else {
            // The cache holds a bare JSON array, so it is wrapped in a map under "datas" before
            // going through the same parseList call used for server replies.
            List datas = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map map = new HashMap();
            map.put("datas", datas);
            list = JsonDataParser.parseList(Question.class, map);
        }

        return list;
    }

    public void saveQuestions(String id, String type, List<Question> list) {
        String json = AppServices.getInstance().getGson().toJson(list);
        savePref("question_cache_" + id + "_" + type, json);
    }

}

/*
 * Queries the server for one radio by id or for the radio topic list, parsing each answer with
 * Gson and JsonDataParser. A fetched radio is stored as JSON under "radio_" plus its id, which
 * getRadio reads back. The topic answer text is stored whole under one key and parsed again by
 * loadTopicsCache. One lazily created instance is shared.
 */
package com.tormevex.etool.radio;

import android.text.TextUtils;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonDataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The radios: the topic list and each radio by id; every radio fetched is kept in the preferences
 * so that getRadio finds it later.
 */
public class RadioDataMan extends SuperDataMan {

    private static RadioDataMan dataMan;

    private RadioDataMan() {
    }

    public synchronized static RadioDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RadioDataMan();
        }
        return dataMan;
    }

    /** A radio fetched before, or null. */
    public Radio getRadio(Long id) {
        // The key is built from the id's string form; for example, id 42 reads "radio_42" and a
        // null id reads "radio_null".
        String json = getPref("radio_" + id, "");
        return TextUtils.isEmpty(json) ? null : AppServices.getInstance().getGson().fromJson(json, Radio.class);
    }

    /** Hands the radio to the listener, or null when the server has none of that id. */
    public void queryRadio(Long id, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryRadioByIdHandler&id=" + id;
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                // An empty answer or a missing id field gives null instead of an exception, so the
                // caller can tell "not found" apart from a failure.
                if (map == null || map.get("id") == null) {
                    return null;
                }
                Radio radio = JsonDataParser.parseObject(Radio.class, map);
                savePref("radio_" + radio.getId(), AppServices.getInstance().getGson().toJson(radio));
                return radio;
            }
        });
    }

    public List<Topic> loadTopicsCache() {
        String json = getPref("radio_topics", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<Topic>();
        }
        // The raw answer was stored, so the cache is parsed the same way as a fresh answer.
        return JsonDataParser.parseList(Topic.class, AppServices.getInstance().getGson().fromJson(json, HashMap.class));
    }

    public void listTopics(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryRadioTopicHandler";
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Topic> datas = new ArrayList<Topic>();
                // Any parse failure returns an empty list and skips saving, so the old cache is
                // kept.
                try {
                    datas = JsonDataParser.parseList(Topic.class, AppServices.getInstance().getGson().fromJson(json, HashMap.class));
                } catch (Exception e) {
                    return datas;
                }
                // Only text that parsed is saved, and it is saved as received rather than
                // serialized again.
                savePref("radio_topics", json);
                return datas;
            }
        });
    }
}

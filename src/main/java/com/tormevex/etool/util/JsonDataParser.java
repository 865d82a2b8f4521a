package com.tormevex.etool.util;

import com.google.gson.Gson;
import com.tormevex.etool.AppServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the maps Gson reads from the servers' answers into model objects.
 */
public class JsonDataParser {

    /**
     * Each element of the map's "datas" list as one object; no "datas" gives an empty list.
     */
    public static <T> List<T> parseList(Class<T> clazz, Map map) {
        List<T> list = new ArrayList<T>();
        // A null map or a missing "datas" key gives an empty list, never null.
        Object datas = map == null ? null : map.get("datas");
        if (datas instanceof List) {
            for (Object o : (List) datas) {
                list.add(parse(clazz, o));
            }
        }
        return list;
    }

    public static <T> T parseObject(Class<T> clazz, Map map) {
        return parse(clazz, map);
    }

    public static <T> T parse(Class<T> clazz, Object map) {
        Gson gson = AppServices.getInstance().getGson();
        // Goes through a JSON tree so that Gson maps loose map values, such as numbers read as
        // doubles, onto the model's field types.
        return gson.fromJson(gson.toJsonTree(map), clazz);
    }
}

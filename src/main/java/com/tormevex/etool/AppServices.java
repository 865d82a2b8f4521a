/*
 * Holds one lazily created, process-wide instance whose single Gson the data managers share to
 * read and write JSON.
 */
package com.tormevex.etool;

import com.google.gson.Gson;

public class AppServices {

    private static AppServices instance;

    private final Gson gson = new Gson();

    private AppServices() {
    }

    public static synchronized AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}

/*
 * Lists the articles under one menu code. Both the cache and the server fetch are keyed by that
 * code, and each opening of the screen sends a view count for the menu.
 */
package com.tormevex.etool.etata;

import android.os.Bundle;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of one menu's articles; opening it counts a view of the menu.
 */
public class TataActicleMenuActivity extends TataActicleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because the base onCreate is what fills code from the
        // extra. Before that, code would still be null.
        TataDataMan.getDataMan().transferStat(code, "menu");
    }

    @Override
    protected List<TataActicle> loadCache() {
        return TataDataMan.getDataMan().loadCacheByMenu(code);
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listTataActicleByMenuCode(code, listener);
    }
}

/*
 * Shows the daily cache first, then the daily articles of the category named by the inherited
 * code.
 */
package com.tormevex.etool.etata;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of a daily category's articles.
 */
public class CategoryActicleActivity extends TataActicleListActivity {

    @Override
    protected List<TataActicle> loadCache() {
        return TataDataMan.getDataMan().loadDailyCache();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listDailyActicleByCategory(code, listener);
    }
}

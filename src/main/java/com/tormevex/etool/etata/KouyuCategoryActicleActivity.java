/*
 * Shows the daily cache first, then the speaking index of the category named by the inherited
 * code.
 */
package com.tormevex.etool.etata;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of a speaking course's articles.
 */
public class KouyuCategoryActicleActivity extends TataActicleListActivity {

    @Override
    protected List<TataActicle> loadCache() {
        return TataDataMan.getDataMan().loadDailyCache();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listKouyuIndexByCategory(code, listener);
    }
}

package com.tormevex.etool.etata;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of a category's collections (books, albums); a tap opens the collection's items.
 */
public class TataCollectionListActivity extends TataActicleListActivity {

    @Override
    protected List<TataActicle> loadCache() {
        return TataDataMan.getDataMan().loadDailyCache();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        // Here code names the category. A tap does not open the item by its type; it opens the
        // collection's items.
        TataDataMan.getDataMan().listTingShuByCategory(code, listener);
    }

    @Override
    protected void onItemClick(TataActicle item) {
        TataForwardHelper.toNewTataCollectionDetailActivity(this, item);
    }
}

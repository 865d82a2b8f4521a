/*
 * Shows the items of one collection by turning the collection passed in the intent into the base
 * list screen's code and title. It then fetches that collection's items by its id, and reads the
 * cache kept under the same code.
 */
package com.tormevex.etool.etata;

import android.os.Bundle;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of the items of one collection (the "collection" extra), fetched by its id.
 */
public class NewTataCollectionDetailActivity extends TataActicleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TataActicle collection = (TataActicle) getIntent().getSerializableExtra("collection");
        // This has to run before super.onCreate, because the base onCreate reads the code and
        // category extras. The collection's id becomes the list code and its title the screen
        // title. The collection extra is required here.
        getIntent().putExtra("code", String.valueOf(collection.getId())).putExtra("category", collection.getTitle());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<TataActicle> loadCache() {
        return TataDataMan.getDataMan().loadCacheByMenu(code);
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listTataActicleById(code, listener);
    }
}

/*
 * Reads the category from the "menu" extra before super.onCreate, so its code is ready for
 * loadCache and load, which use it for both the stored list and the query. Rows show the title,
 * subtitle and image, and a tap passes the whole article, so the browser needs no fetch.
 */
package com.tormevex.etool.read;

import android.os.Bundle;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * The articles of one reading category (the "menu" extra), each opening ReadBrowserActivity.
 */
public class ReadListActivity extends ListScreenActivity<ReadActicle> {

    private ReadCategory menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is required: menu is used without a null check.
        menu = (ReadCategory) getIntent().getSerializableExtra("menu");
        super.onCreate(savedInstanceState);
        titleText.setText(menu.getTitle());
    }

    @Override
    protected List<ReadActicle> loadCache() {
        return ReadDataMan.getReadDataMan().loadByCategoryCache(menu.getCode());
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        ReadDataMan.getReadDataMan().listByCategory(menu.getCode(), listener);
    }

    @Override
    protected void onItemClick(ReadActicle item) {
        ReadBrowserActivity.open(item, this);
    }

    @Override
    protected String rowTitle(ReadActicle item) {
        return item.getTitle();
    }

    @Override
    protected String rowSubtitle(ReadActicle item) {
        return item.getSubtitle();
    }

    @Override
    protected String rowImage(ReadActicle item) {
        return item.getImgUrl();
    }
}

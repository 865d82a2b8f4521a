/*
 * Lists a tab's menus, first from the cache kept for that code and then from the network by tab.
 * Each row shows a menu's title, subtitle and image, and a tap opens that menu's articles by its
 * code and title.
 */
package com.tormevex.etool.etata;

import android.os.Bundle;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of the menus shown on one tab (the "code" extra, "category" the title); a tap opens
 * the menu's articles.
 */
public class NewTataActicleMenuActivity extends ListScreenActivity<TataActicleMenu> {

    protected String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // code is read before super.onCreate, because that call already runs loadCache and load,
        // which need it.
        code = getIntent().getStringExtra("code");
        super.onCreate(savedInstanceState);
        // Overwrites the title that the base set from the title extra.
        titleText.setText(getIntent().getStringExtra("category"));
    }

    @Override
    protected List<TataActicleMenu> loadCache() {
        return TataDataMan.getDataMan().loadNewDailyCache(code);
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listTingshuIndexByTab(code, listener);
    }

    @Override
    protected void onItemClick(TataActicleMenu item) {
        TataForwardHelper.toTataActicleMenuActivity(this, item.getCode(), item.getTitle());
    }

    @Override
    protected String rowTitle(TataActicleMenu item) {
        return item.getTitle();
    }

    @Override
    protected String rowSubtitle(TataActicleMenu item) {
        return item.getSubtitle();
    }

    @Override
    protected String rowImage(TataActicleMenu item) {
        return item.getImgUrl();
    }
}

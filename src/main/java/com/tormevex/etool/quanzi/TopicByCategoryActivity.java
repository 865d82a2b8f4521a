/*
 * List screen for one topic's articles, keyed by the code extra. Cached articles come from
 * TopicDataMan under that code. load queries with 0 as the second argument, unwraps the
 * BaikeActiclesList, saves the list as the new cache for the code and hands it on. Rows use
 * TopicLastestAdapter and show titles, and a tap opens the article's detail page.
 */
package com.tormevex.etool.quanzi;

import android.widget.ArrayAdapter;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.baike.BaikeActiclesList;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen of one topic's articles (the "code" extra), cached under the code; a tap opens the
 * baike.
 */
public class TopicByCategoryActivity extends ListScreenActivity<BaikeActicle> {

    private String code() {
        return getIntent().getStringExtra("code");
    }

    @Override
    protected ArrayAdapter<BaikeActicle> createAdapter() {
        return new TopicLastestAdapter(this, new ArrayList<BaikeActicle>());
    }

    @Override
    protected List<BaikeActicle> loadCache() {
        return TopicDataMan.getDataMan().loadBaikeCacheBy(code());
    }

    @Override
    protected void load(final HttpModuleHandleListener listener) {
        TopicDataMan.getDataMan().queryTopicActicleByCategory(code(), 0, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                listener.onFail(tag, desc);
            }

            @Override
            public void onComplete(Object tag, Object data) {
                List<BaikeActicle> acticles = ((BaikeActiclesList) data).getDatas();
                // Saved before the listener runs, so the next loadCache already sees this result.
                TopicDataMan.getDataMan().saveBaikeCache(code(), acticles);
                listener.onComplete(tag, acticles);
            }
        });
    }

    @Override
    protected void onItemClick(BaikeActicle item) {
        BaikeDetailActivity.open(item.getId(), this);
    }

    @Override
    protected String rowTitle(BaikeActicle item) {
        return item.getTitle();
    }
}

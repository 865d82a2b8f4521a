/*
 * List screen of all topic categories. TopicDataMan supplies the cached list and the fetch, and
 * rows show each category's title and image. A tap opens TopicByCategoryActivity for that
 * category.
 */
package com.tormevex.etool.quanzi;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of all topics; a tap opens the topic's articles.
 */
public class TopicCategoryActivity extends ListScreenActivity<TopicCategory> {

    @Override
    protected List<TopicCategory> loadCache() {
        return TopicDataMan.getDataMan().loadTopicCategorys();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TopicDataMan.getDataMan().listTopicCategory(listener);
    }

    @Override
    protected void onItemClick(TopicCategory item) {
        // Code and title go on as extras; the next screen loads and caches its articles by that
        // code.
        QuanziForwardHelper.toTopicByCategoryActivity(this, item.getCode(), item.getTitle());
    }

    @Override
    protected String rowTitle(TopicCategory item) {
        return item.getTitle();
    }

    @Override
    protected String rowImage(TopicCategory item) {
        return item.getImgUrl();
    }
}

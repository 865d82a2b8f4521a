/*
 * Lists the replies to the user's feedback: FeedDataMan supplies the cached list and the fresh
 * list from the server, and each row shows the reply as its title with the user's own suggestion
 * beneath it.
 */
package com.tormevex.etool.settings;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * The replies to the user's feedback.
 */
public class FeedToMeActivity extends ListScreenActivity<FeedReply> {

    @Override
    protected List<FeedReply> loadCache() {
        return FeedDataMan.getDataMan().loadFeedToMeCache();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        FeedDataMan.getDataMan().listFeedToMe(listener);
    }

    @Override
    protected String rowTitle(FeedReply item) {
        return item.getReply();
    }

    @Override
    protected String rowSubtitle(FeedReply item) {
        // The subtitle is the user's original text behind a fixed label, so the reply above it
        // reads as the answer.
        return "我的建议：" + item.getContent();
    }
}

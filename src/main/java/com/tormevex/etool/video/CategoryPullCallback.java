/*
 * Receives the result of a category request for VideoIndexActivity: either outcome stops the
 * activity's refresh spinner, and a success passes the response's category list to showCategories.
 */
package com.tormevex.etool.video;

import com.tormevex.etool.baike.BaikeCategoryData;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

/**
 * The server's categories replace the shown ones; the refresh spinner stops either way.
 */
class CategoryPullCallback implements HttpModuleHandleListener {

    private final VideoIndexActivity activity;

    CategoryPullCallback(VideoIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object tag, String desc) {
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object tag, Object data) {
        activity.refreshLayout.setRefreshing(false);
        // The cast expects a BaikeCategoryData; any other type would throw ClassCastException.
        activity.showCategories(((BaikeCategoryData) data).getDatas());
    }
}

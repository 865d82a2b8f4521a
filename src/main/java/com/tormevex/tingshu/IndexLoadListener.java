/*
 * Receives the result of the index list request. On success it caches the articles under the daily
 * "index" category, shows them and hides the loading view. On failure it shows an empty-list
 * message. Both paths stop the pull-to-refresh indicator.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.etata.TataDataMan;

import java.util.List;

class IndexLoadListener implements HttpModuleHandleListener {

    final IndexFragment fragment;

    IndexLoadListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    public void onFail(Object tag, String desc) {
        fragment.emptyText.setText("当前列表没有内容");
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    public void onComplete(Object tag, Object data) {
        List<TataActicle> datas = (List<TataActicle>) data;
        TataDataMan.getDataMan().saveDailyCacheByCategory("index", datas);
        fragment.showIndexData(datas);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}

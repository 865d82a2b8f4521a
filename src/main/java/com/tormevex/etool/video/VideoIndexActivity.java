/*
 * Lists video categories in a swipe-to-refresh list. Each load first shows cached category data
 * from BaikeDataMan, then, when the network is up, asks it to pull fresh categories with a
 * CategoryPullCallback bound to this activity. The first load runs on the first onResume; later
 * loads come from pull-to-refresh or scrollToTop.
 */
package com.tormevex.etool.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeCategory;
import com.tormevex.etool.baike.BaikeCategoryData;
import com.tormevex.etool.baike.BaikeDataMan;
import com.tormevex.etool.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoIndexActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private CategoryAdapter<BaikeCategory> adapter;
    /**
     * The adapter is built over this list, and new data arrives through setItems.
     */
    private ArrayList<BaikeCategory> categories = new ArrayList<BaikeCategory>();
    /**
     * Lets only the first onResume load, so coming back from another screen does not reload the
     * list.
     */
    private boolean firstLoad = true;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so a caller that started this screen for a result gets
        // RESULT_OK unless a later call changes it.
        setResult(RESULT_OK);
        setContentView(R.layout.video_list_index);
        listView = (ListView) findViewById(R.id.topicList);
        disableOverScroll();
        adapter = new CategoryAdapter<BaikeCategory>(this, categories);
        listView.setAdapter(adapter);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_red_dark);
    }

    @SuppressLint("NewApi")
    public void disableOverScroll() {
        // Turns off the overscroll effect on the list.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            loadCategories();
        }
    }

    @Override
    public void onRefresh() {
        loadCategories();
    }


    /**
     * Jumps to the first row and reloads; the null check covers a call before onCreate has found
     * the list.
     */
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
            loadCategories();
        }
    }

    private void loadCategories() {
        BaikeCategoryData cateData = BaikeDataMan.getBaikeDataMan().getCacheBaikeVideo();
        // Without cached data the list keeps whatever it already shows.
        if (cateData != null) {
            showCategories(cateData.getDatas());
        }
        // With no network, only the cache is shown, and the refresh spinner is stopped here.
        if (CommonUtil.isNetworkAvailable(this)) {
            // In this branch the refresh indicator is not stopped here, only handed the callback.
            BaikeDataMan.getBaikeDataMan().pullBaikeVideoCategory(
                    new CategoryPullCallback(this));
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Replaces all adapter items with cates rather than appending them.
     */
    public void showCategories(List<BaikeCategory> cates) {
        adapter.setItems(cates);
    }

}

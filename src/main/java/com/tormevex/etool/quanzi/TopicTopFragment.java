/*
 * Shows a swipe-refreshable list of the latest articles beneath a horizontal strip of topic
 * categories. On the first resume it fills the list and the strip from cache. It then asks the
 * server for page 0 of the articles and for the category list. Pull-up loading fetches later pages
 * and appends them to the list. Both fetch paths share the page counter: a refresh resets it to 0,
 * and each completed fetch advances it. onCreateView must run before onResume, because the loaders
 * write into the list, adapter, swipe layout and category container that it creates.
 */
package com.tormevex.etool.quanzi;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.baike.BaikeActiclesList;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.book.DensityUtil;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.ui.listview.EListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicTopFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener, EListView.ListLoadListener {
    private static int LOAD_SIZE = 20;

    private boolean firstFlag = true;

    EListView mListView;
    Handler handler = new Handler();

    private int type = 1;
    private int index = 0;

    TopicLastestAdapter mAdapter;
    SwipeRefreshLayout mSwipeLayout;
    int from = 0;
    int page = 0;
    LinearLayout topicContainer;

    List<BaikeActicle> items = new ArrayList();

    /**
     * Rebuilds the category strip from scratch. Removing the old rows first lets the cached list
     * and then the server list be applied in turn without duplicating rows. A null list leaves the
     * strip empty. Each row gets a 3-pixel margin on the left and right, since setMargins takes
     * pixels.
     */
    final void initHeaderView(LinearLayout headerView, List<TopicCategory> categories) {
        headerView.removeAllViews();
        if (null == categories) return;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < categories.size(); i++) {
            final TopicCategory category = categories.get(i);
            View view = inflater.inflate(R.layout.tata_topic_head_row, headerView, false);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(3, 0, 3, 0);

            view.setLayoutParams(layoutParams);
            headerView.addView(view);

            ImageView iconImage = (ImageView) view.findViewById(R.id.iconimage);
            if (!TextUtils.isEmpty(category.getImgUrl())) {
                // The size passed is 60dp, converted to pixels for the current screen by
                // DensityUtil.
                ImageLoader.displayImage(iconImage, category.getImgUrl(), DensityUtil.dip2px(getActivity(), 60));
            }

            TextView titleView = (TextView) view.findViewById(R.id.title);
            if (!TextUtils.isEmpty(category.getTitle())) {
                titleView.setText(category.getTitle());
            }

            if (null != view) {
                QuanziUtils.bindToQuanziIndex(view, getActivity(), String.valueOf(category.getId()));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The final category is captured per iteration, so each row opens its own
                    // category by code and title.
                    QuanziForwardHelper.toTopicByCategoryActivity(getActivity(),
                            category.getCode(), category.getTitle());
                }
            });

        }
    }


    /**
     * Fetches the page held in page and appends it to the list. page is advanced after any
     * completed response, empty or not. So after a refresh leaves it at 1, the next pull-up asks
     * for page 1, then page 2. A failure leaves page unchanged, so the next pull-up retries the
     * same page.
     */
    private void onLoad() {
        mSwipeLayout.setRefreshing(true);
        TopicDataMan.getDataMan().queryTopicActicle(page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                mSwipeLayout.setRefreshing(false);
                mListView.stopLoading();
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // The response is cast to BaikeActiclesList, and its data list may be null.
                List<BaikeActicle> tempActicles = (((BaikeActiclesList) data).getDatas());

                if (tempActicles != null && tempActicles.size() > 0) {
                    refreshPullDataAtTail(tempActicles);
                    from += tempActicles.size();
                    mListView.stopLoading();
                } else {
                    // An empty page turns pull-up loading off until a refresh that returns results
                    // turns it back on.
                    mListView.setPullLoadEnable(false);
                    ToastUtil.show("暂无新内容");
                    mListView.stopLoading();
                }

                page++;
                mSwipeLayout.setRefreshing(false);
            }


        });
    }


    /**
     * Appends at the tail; null or empty input changes nothing.
     */
    public void refreshPullDataAtTail(List<BaikeActicle> tempActicles) {
        if (tempActicles == null || tempActicles.size() < 1) {
            return;
        } else {
            mAdapter.addAllAtTail(tempActicles);
        }
    }

    /**
     * Unlike refreshPullDataAtTail, this hands the list to the adapter's addAll. Null or empty
     * input changes nothing.
     */
    public void refreshPullData(List<BaikeActicle> tempActicles) {
        if (tempActicles == null || tempActicles.size() < 1) {
            return;
        } else {
            mAdapter.addAll(tempActicles);
        }
    }

    /**
     * Inflates the header with the list as its layout parent but does not attach it, so that
     * addHeaderView can place it. The row container is stored in topicContainer, which
     * initHeaderView relies on; onCreateView must therefore run before any category load.
     */
    private View getHeaderView(ViewGroup parent) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.tata_topic_head, parent, false);

        HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.horizon_listview);
        scrollView.setHorizontalScrollBarEnabled(false);

        View moreTopicBtn = view.findViewById(R.id.moreTopicBtn);
        moreTopicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuanziForwardHelper.toTopicCategoryActivity(getActivity());
            }
        });

        topicContainer = (LinearLayout) view.findViewById(R.id.topicContainer);

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_acticle_index, container, false);
        mListView = (EListView) view.findViewById(R.id.topicList);

        mAdapter = new TopicLastestAdapter(getActivity(), items);

        View headerView = getHeaderView(mListView);
        mListView.addHeaderView(headerView);

        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Two is subtracted from the list position to get the adapter index, skipping the
                // rows placed before the first article, among them the header added above.
                BaikeActicle baikeActicle = mAdapter.getItem(position - 2);

                if (baikeActicle != null) {
                    BaikeDetailActivity.open(baikeActicle.getId(), getActivity());
                }

            }
        });

        // The list's own pull-to-refresh is off, so only the SwipeRefreshLayout starts a refresh.
        // The list's pull-up still drives onLoadMore.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");


        // Loading happens only on the first resume; later resumes only report the page start. The
        // cache goes in first, so the screen has content while the network refresh, which clears
        // and refills the list, is pending.
        if (firstFlag) {
            firstFlag = false;
            loadCache();
            refreshLoad();

            //从服务端加载专题
            loadTopicFromServer();
        }

    }

    private void loadCache() {
        List<BaikeActicle> acticles = TopicDataMan.getDataMan().loadBaikeCacheBy("lastest");
        if (acticles != null) {
            refreshPullDataAtTail(acticles);
        }


        //加载专题
        List<TopicCategory> topicCategories = TopicDataMan.getDataMan().loadTopicCategorys();
        if (topicCategories != null) {
            initHeaderView(topicContainer, topicCategories);
        }

    }

    public void loadTopicFromServer() {
        // A failed request is ignored and leaves the strip as loadCache built it.
        TopicDataMan.getDataMan().listTopicCategory(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {

            }

            @Override
            public void onComplete(Object tag, Object data) {
                List<TopicCategory> topicCategories = (List<TopicCategory>) data;
                // A fragment no longer added has no activity to inflate the strip with.
                if (topicCategories != null && isAdded()) {
                    initHeaderView(topicContainer, topicCategories);
                }
            }
        });
    }

    /**
     * Restarts paging at page 0 and replaces the list contents with the first page. On success
     * page is left at 1, so pull-up continues from the second page.
     */
    private void refreshLoad() {
        page = 0;

        mSwipeLayout.setRefreshing(true);
        TopicDataMan.getDataMan().queryTopicActicle(page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                mSwipeLayout.setRefreshing(false);
                mListView.stopLoading();
            }

            @Override
            public void onComplete(Object tag, Object data) {
                List<BaikeActicle> tempActicles = (((BaikeActiclesList) data).getDatas());
                // The items list given to the adapter is cleared before any new rows are appended,
                // even when the reply is empty.
                items.clear();

                if (tempActicles != null && tempActicles.size() > 0) {
                    refreshPullDataAtTail(tempActicles);
                    // From is only ever increased, never reset here, so it keeps counting across
                    // refreshes. A fresh first page turns pull-up loading back on.
                    from += tempActicles.size();
                    mListView.setPullLoadEnable(true);
                    mListView.stopLoading();
                } else {
                    mListView.setPullLoadEnable(false);
                    ToastUtil.show("暂无新内容");
                    mListView.stopLoading();
                }

                // The returned list is handed to the cache under "lastest", the key loadCache
                // reads back, even when it is empty or null.
                TopicDataMan.getDataMan().saveBaikeCache("lastest", tempActicles);
                page++;
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }

    @Override
    public void onLoadMore() {
        // Called by the list's pull-up loading.
        onLoad();
    }

    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout when the user swipes down.
        refreshLoad();
    }
}

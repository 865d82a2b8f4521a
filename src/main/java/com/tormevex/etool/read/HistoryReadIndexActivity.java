/*
 * Shows the last thirty days as a pull-to-refresh list, with a header noting that only the past
 * month is included. onCreate builds the list, header, adapter and swipe layout. The first
 * onResume then fills the list, and each pull refills it through the same onLoad path. Tapping a
 * day passes its date string to ReadForwardHelper.toReadIndexActivity, and page start and end are
 * reported to Umeng analytics on resume and pause.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.util.DateFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HistoryReadIndexActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener {
    private TextView desc;
    private ListView mListView;
    private Long menuId;
    HistoryReadIndexListAdapter mAdapter;
    private String menuName;
    View setHeadBtn;
    private boolean firstFlag = true;
    Timer timer = null;
    // 刷新与加载更多
    private SwipeRefreshLayout mSwipeLayout;

    Handler handler = new Handler();


    /**
     * Builds thirty date strings, newest first: today, then each step goes back 86,400,000 ms (one
     * day), so the last entry is 29 days ago. The list replaces the adapter contents and the
     * refresh spinner is then stopped.
     */
    private void onLoad() {
        List<String> strLst = new ArrayList<String>();
        long current = System.currentTimeMillis();
        for (int i = 0; i < 30; i++) {
            strLst.add(DateFormatter.formatDate(current));
            current -= 24 * 3600 * 1000;
        }

        refreshPullData(strLst);

        // 停止刷新|加载更多
        mSwipeLayout.setRefreshing(false);
    }


    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 用新的数据替换列表内容
     */
    public void refreshPullData(List<String> strLst) {
        // A null or empty list leaves the rows already shown in place.
        if (strLst == null || strLst.size() < 1)
            return;
        mAdapter.addAll(strLst);
    }

    private View getHeaderView(ViewGroup vg) {
        return LayoutInflater.from(this).inflate(R.layout.topic_category_index_head, vg, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.read_index_history_activity);
        desc = (TextView) findViewById(R.id.desc);
        mListView = (ListView) findViewById(R.id.xListView);


        mAdapter = new HistoryReadIndexListAdapter(this, new ArrayList<String>());

        View header = getHeaderView(mListView);
        // The header takes list position 0, so adapter position = list position - 1.
        mListView.addHeaderView(header);
        TextView titleText = (TextView) header.findViewById(R.id.title);
        if (titleText != null)
            titleText.setText("仅包含最近一个月内容");
        mListView.setAdapter(mAdapter);

        TextView title = (TextView) findViewById(R.id.titleText);
        if (menuName != null) {
            title.setText(menuName);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去列表头部所占的位置
                String day = mAdapter.getItem(position - 1);
                // Tapping the header gives position 0, so getItem(-1) returns null and nothing
                // opens.
                if (day != null) {
                    ReadForwardHelper.toReadIndexActivity(HistoryReadIndexActivity.this, day);
                }
            }
        });

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // 设置下拉进度的主题颜色
        mSwipeLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");
        // Loads only on the first resume; returning to this screen keeps the list, and only a pull
        // reloads it. onLoad needs mAdapter and mSwipeLayout, which onCreate sets before any
        // resume.
        if (firstFlag) {
            firstFlag = false;
            onLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }

    @Override
    public void onRefresh() {
        onLoad();
    }
}

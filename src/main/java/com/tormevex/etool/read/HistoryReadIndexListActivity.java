/*
 * Lists the past thirty days under a header saying only the last month is kept, using the
 * read_list_index_history_activity layout and pull-to-refresh. onCreate wires the views and an
 * empty adapter, the first onResume loads the dates, and every pull calls the same onLoad. A
 * tapped day is forwarded as its date string to ReadForwardHelper.toReadIndexListActivity. Umeng
 * page tracking starts on resume and ends on pause under the same page name.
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

public class HistoryReadIndexListActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener {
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
     * Creates 30 formatted dates starting from now and stepping back 24 * 3600 * 1000 = 86,400,000
     * ms per entry, so entry 0 is today and entry 29 is 29 days earlier; the adapter's rows are
     * replaced and the spinner turned off.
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
        // An empty or null list returns early, so the current rows stay visible.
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

        setContentView(R.layout.read_list_index_history_activity);
        desc = (TextView) findViewById(R.id.desc);
        mListView = (ListView) findViewById(R.id.xListView);


        View header = getHeaderView(mListView);
        // The header is added before setAdapter and sits at list position 0, shifting every date
        // row down by one.
        mListView.addHeaderView(header);
        TextView titleText = (TextView) header.findViewById(R.id.title);
        if (titleText != null)
            titleText.setText("仅包含最近一个月内容");


        mAdapter = new HistoryReadIndexListAdapter(this, new ArrayList<String>());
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
                // getItem returns null for out-of-range positions, so a tap on the header
                // (position 0, index -1) does nothing.
                if (day != null) {
                    ReadForwardHelper.toReadIndexListActivity(HistoryReadIndexListActivity.this, day);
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
        // firstFlag makes the automatic load happen once; later resumes keep the list until the
        // user pulls to refresh. By then onCreate has set the adapter and swipe layout that onLoad
        // uses.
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

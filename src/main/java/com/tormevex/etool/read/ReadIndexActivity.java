/*
 * Shows one day's reading articles with native ads mixed in. ReadIndexAdapter holds the articles,
 * and TataAdAdapter wraps it and places ads at fixed positions taken from AdMgr. On the first
 * resume it shows any cached list for the day and then requests the list through
 * ReadDataMan.listDailyActicle; pull-to-refresh repeats that request. Results replace the
 * adapter's contents. List clicks are mapped from wrapped positions back to article positions
 * before opening ReadBrowserActivity. The day comes from the launching intent and defaults to
 * today.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.PageStat;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.monitor.AdMgr;
import com.tormevex.etool.monitor.MonitorDataMan;
import com.tormevex.etool.radio.TTRender;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ReadIndexActivity extends EToolActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    ReadIndexAdapter mAdapter;
    TataAdAdapter mAdAdapter;
    SwipeRefreshLayout mSwipeLayout;
    private boolean firstFlag = true;

    private boolean isLoad = false;

    private Long menuId;
    private String menuName;

    Timer timer;

    private String lastDigest = "";

    View setHeadBtn;

    Handler handler = new Handler();
    /**
     * Handed to ReadIndexAdapter, whose addAll clears and refills it. onResume checks its size to
     * decide whether to load the cache.
     */
    private List<ReadActicle> items = new ArrayList<ReadActicle>();
    TextView desc;
    private ListView mListView;
    private View indexRightBtn;

    private View getHeaderView(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(
                R.layout.read_index_head, parent, false);
    }

    private String day;

    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;

    /**
     * Fills the list only when the per-day cache returns data, so an empty cache leaves the screen
     * unchanged until the request answers.
     */
    private void loadOldData() {
        List<ReadActicle> datas = ReadDataMan.getReadDataMan().loadDailyCache(day);

        if (datas != null && datas.size() > 0) {
            refreshPullData(datas);
        }

    }

    /**
     * Both callbacks stop the refresh spinner. On failure desc gets the empty-list text even when
     * cached articles are already on screen.
     */
    private void onLoad() {
        isLoad = true;

        ReadDataMan.getReadDataMan().listDailyActicle(day, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                desc.setText("当前列表没有内容");
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // The cast is unchecked, so data must be a List of ReadActicle. A null or empty
                // list leaves the current articles in place, because refreshPullData returns
                // early.
                List<ReadActicle> items = (List<ReadActicle>) data;
                refreshPullData(items);
                mSwipeLayout.setRefreshing(false);
                PageStat.onPageLoaded("readindexfragment");
            }
        });


        mAdAdapter.loadAds("YOUR_AD_UNIT_ID");

    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces the contents rather than appending, because ReadIndexAdapter.addAll clears first.
     * Null or empty input returns before the spinner is touched, so the caller has to stop it.
     */
    public void refreshPullData(List<ReadActicle> items) {
        if (items == null || items.size() < 1) {
            return;
        }

        mSwipeLayout.setRefreshing(false);
        mAdapter.addAll(items);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_index2_activity);

        // A null or empty extra means today. In that case the current time is formatted into day
        // and the history button is shown; an explicit day instead appears in the title and hides
        // the button.
        day = getIntent().getStringExtra("day");

        View historyBtn = findViewById(R.id.historyBtn);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        if (TextUtils.isEmpty(day)) {
            day = DateFormatter.formatDay(System.currentTimeMillis());
            titleText.setText("双语阅读");
            historyBtn.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("双语阅读(" + day + ")");
            historyBtn.setVisibility(View.GONE);
        }

        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadForwardHelper.toReadIndexHistoryActivity(ReadIndexActivity.this);
            }
        });

        desc = (TextView) findViewById(R.id.desc);
        mListView = (ListView) findViewById(R.id.xListView);

        mAdapter = new ReadIndexAdapter(this, items);

        // Must be built before TataAdAdapter is created, since the adapter's constructor takes it.
        ttNativeAdPositioning = getClientPosition();

        mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);

        // Ad rows use their own layout, and the binder maps the ad's title and text onto that
        // layout's title and subtitle views.
        TTRender render = new TTRender(new ViewBinder.Builder(R.layout.read_index_ad_row)
                .titleId(R.id.title)
                .textId(R.id.subtitle)
                .build());

        mAdAdapter.registerAdRenderer(render);

        // Impressions and clicks are reported to MonitorDataMan under the ad's creative id, each
        // with its own event name.
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                String adname = nativeResponse.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(adname, "radio-index-impress");
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                String adname = nativeResponse.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(adname, "radio-index-click");
            }
        });

        // The list gets the wrapping ad adapter, not mAdapter, so list positions count ad rows
        // too.
        mListView.setAdapter(mAdAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                // Ads shift articles down, so positions must be translated: with one ad before it,
                // list position 3 is article 2. getItem returns null for an out-of-range result,
                // and the click is then ignored.
                int originalPosition = mAdAdapter.getOriginalPosition(position);
                ReadActicle item = mAdapter.getItem(originalPosition);
                if (item != null) {
                    ReadBrowserActivity.open(item, ReadIndexActivity.this);
                }
            }
        });

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        // Each configured index becomes a fixed ad slot. An empty list adds no fixed slots before
        // build.
        List<Integer> shuangyuIndexPos = AdMgr.getAdMgr().getShuangyuIndexPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();

        if (shuangyuIndexPos.size() > 0) {
            for (Integer position : shuangyuIndexPos) {
                builder.addFixedPosition(position);
            }
        }
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("indexfragment");

        // The cache is read only while the list is empty, so returning to a filled screen does not
        // swap it back to cached data.
        if (items.size() < 1) {
            loadOldData();
        }

        // The request and the ad load happen once per activity instance; after that, loads come
        // only from the swipe gesture.
        if (isFirst) {
            isFirst = false;
            onLoad();

            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("indexfragment");
    }

    /**
     * Guards the one-time load in onResume.
     */
    private boolean isFirst = true;

    @Override
    public void onRefresh() {
        onLoad();

    }
}

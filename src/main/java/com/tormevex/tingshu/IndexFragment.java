/*
 * Index tab: a pull-to-refresh list whose TingshuIndexAdapter is wrapped by a TataAdAdapter that
 * loads native ads. On creation it shows the cached list for the "index" category, then starts a
 * refresh that requests the index from the server and loads ads. IndexLoadListener,
 * NativeAdEventListener and the click listeners each get this fragment, so they can reach its
 * fields, showIndexData and openActicle.
 */
package com.tormevex.tingshu;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.etata.TataActicleListActivity;
import com.tormevex.etool.etata.TataDataMan;
import com.tormevex.etool.etata.TingshuIndexAdapter;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;

import java.util.ArrayList;
import java.util.List;

/**
 * The index tab: the cached "index" list first, then the server's; pull to refresh.
 */
public class IndexFragment extends XiaoYouFragment implements SwipeRefreshLayout.OnRefreshListener {

    TingshuIndexAdapter adapter;
    TextView emptyText;
    View loadingView;
    SwipeRefreshLayout swipeRefreshLayout;
    private TataAdAdapter adAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_fragment, container, false);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        loadingView = view.findViewById(R.id.loadingView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        adapter = new TingshuIndexAdapter(getActivity(), new ArrayList<TataActicle>());
        // The ListView is given the wrapping ad adapter; the content adapter stays reachable
        // through the adapter field, which showIndexData fills.
        adAdapter = new TataAdAdapter(getActivity(), adapter, TataNativeAdPositioning.newBuilder().build());
        adAdapter.setNativeEventListener(new NativeAdEventListener(this));
        ListView listView = (ListView) view.findViewById(R.id.xListView);
        listView.setAdapter(adAdapter);
        listView.setOnItemClickListener(new IndexItemClickListener(this));
        view.findViewById(R.id.radioBtn).setOnClickListener(new IndexRadioClickListener(this));

        // Cached rows show at once, so the list is not empty while the server request runs.
        showIndexData(TataDataMan.getDataMan().loadDailyCacheByCategory("index"));
        // Calling onRefresh here starts the first server load without a pull from the user.
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on here because onRefresh also runs straight from onCreateView,
        // not only after a pull.
        swipeRefreshLayout.setRefreshing(true);
        TataDataMan.getDataMan().listTingShuIndex(new IndexLoadListener(this));
        adAdapter.loadAds("YOUR_AD_UNIT_ID");
    }

    /**
     * An empty list keeps the rows shown.
     */
    void showIndexData(List<TataActicle> datas) {
        // Null or empty input leaves the rows, the empty text and the loading view as they were,
        // so an empty answer keeps what the cache showed.
        if (datas != null && datas.size() > 0) {
            adapter.addAll(datas);
            // The empty text and loading view are cleared only once there are rows to show.
            emptyText.setText("");
            loadingView.setVisibility(View.GONE);
        }
    }

    void openActicle(TataActicle acticle) {
        TataActicleListActivity.openActicle(acticle, getActivity());
    }
}

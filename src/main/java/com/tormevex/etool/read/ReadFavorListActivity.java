/*
 * Shows the user's favourite articles in a swipeable list and lets them open or un-favour each
 * one. On the first resume, and on each refresh, it empties the shared items list and refills it
 * from ReadDataMan.listFavors(). items is the same list object the adapter reads, so each change
 * to it here is followed by notifyDataSetChanged. Tapping a row opens the article in
 * ReadBrowserActivity. Tapping a row's right-hand swipe area clears its favour flag, saves it and
 * drops it from the list.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ReadFavorListActivity extends EToolActivity implements
        EListView.ListLoadListener {

    ReadFavorListAdapter mAdapter;
    SwipeListView mListView;

    Handler handler = new Handler();
    private boolean isFirstFlag = true;

    private List<ReadActicle> items;

    private View listViewBtn;
    private TextView desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_favor_list);

        // Created before the adapter because the adapter keeps this exact list object, and the
        // activity then edits it directly.
        items = new ArrayList<ReadActicle>();

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);

        mListView = (SwipeListView) findViewById(R.id.xListView);
        mAdapter = new ReadFavorListAdapter(this, items, mListView);

        mListView.setAdapter(mAdapter);

        // getItem returns null when the position is out of range, for example after the list has
        // shrunk, so nothing is saved or removed in that case.
        mAdapter.setOnRightItemClickListener(new ReadFavorListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                ReadActicle item = mAdapter.getItem(position);
                if (item != null) {
                    // The flag change is saved through ReadDataMan. The removal and notify after
                    // it only update what is on screen now.
                    item.setIsFavor(0);
                    ReadDataMan.getReadDataMan().save(item);
                    items.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ReadActicle item = mAdapter.getItem(position);
                if (item != null)
                    ReadBrowserActivity.open(item, ReadFavorListActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only on the first resume, so coming back from ReadBrowserActivity does not reload;
        // later changes show up only after onRefresh.
        if (isFirstFlag) {
            isFirstFlag = false;
            onLoad();
        }
    }

    @Override
    public void loginBack(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Reloads on the calling thread. clearData runs first so that a refresh replaces the list
     * instead of appending to it. With null or empty data the list stays empty and desc gets the
     * empty-list text.
     */
    final void onLoad() {
        clearData();
        desc.setText("正在加载...");
        List<ReadActicle> datas = ReadDataMan.getReadDataMan()
                .listFavors();
        if (datas != null && datas.size() > 0) {
            refreshPullData(datas);
            listViewBtn.setVisibility(View.GONE);
        } else {
            desc.setText("当前列表没有内容");
        }
    }

    public void clearData() {
        items.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the shared list; the parameter shadows the field, hence this.items. A null
     * argument does nothing, and an empty one adds nothing but still notifies.
     */
    public void refreshPullData(List<ReadActicle> items) {
        if (items != null) {
            if (items.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }
            this.items.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

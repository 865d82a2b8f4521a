/*
 * Builds the shared list screen in onCreate: the adapter, tap handling that skips header rows,
 * then the cached rows and a network refresh. Data reaches the adapter only through showItems,
 * whether it comes from loadCache or from load's onComplete. bindRow fills each recycled row from
 * the subclass's rowTitle, rowSubtitle and rowImage. Subclasses must be ready for loadCache and
 * load inside super.onCreate, because both run there.
 */
package com.tormevex.etool;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The list screens: a title row with a back button, a SwipeRefreshLayout around a ListView, the
 * cache shown first and the network answer after. An empty answer keeps the rows shown; a failure
 * keeps them too and says so. Subclasses give the data calls and the row texts.
 */
public abstract class ListScreenActivity<T> extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeLayout;
    protected ListView listView;
    protected TextView titleText;
    protected TextView desc;
    protected ArrayAdapter<T> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getIntent().getStringExtra("title"));
        desc = (TextView) findViewById(R.id.desc);
        listView = (ListView) findViewById(R.id.xListView);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views first, so with one header, position 1 is
                // adapter item 0; taps on headers fall outside the range and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getCount()) {
                    ListScreenActivity.this.onItemClick(adapter.getItem(index));
                }
            }
        });
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.main_color);
        // The cache is shown before the request starts, so rows appear at once; a null cache
        // leaves the list empty and shows the empty-list text.
        showItems(loadCache());
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on here because onCreate calls onRefresh directly, not only the
        // swipe gesture.
        swipeLayout.setRefreshing(true);
        load(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                swipeLayout.setRefreshing(false);
                // A failure shows the empty-list text even over rows that are already shown; the
                // rows themselves stay.
                desc.setText("当前列表没有内容");
                desc.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete(Object tag, Object data) {
                swipeLayout.setRefreshing(false);
                // The element type isn't checked by this cast, so load must hand over a List of T;
                // a list of another type fails later, when the rows are bound.
                showItems((List<T>) data);
            }
        });
    }

    /**
     * Replaces the rows; null or an empty list keeps the rows shown.
     */
    protected void showItems(List<T> items) {
        // Only a non-empty list replaces the rows, so an empty answer after a cached one keeps the
        // cached rows, and the empty text depends on what the adapter already holds.
        if (items != null && items.size() > 0) {
            adapter.clear();
            adapter.addAll(items);
        }
        desc.setText(adapter.getCount() > 0 ? "" : "当前列表没有内容");
        desc.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /** The right-hand button of the title row, shown with the given text and listener. */
    protected View showRightButton(String text, View.OnClickListener listener) {
        TextView btn = (TextView) findViewById(R.id.rightBtn);
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
        return btn;
    }

    protected abstract List<T> loadCache();

    protected abstract void load(HttpModuleHandleListener listener);

    protected void onItemClick(T item) {
    }

    protected abstract String rowTitle(T item);

    protected String rowSubtitle(T item) {
        return "";
    }

    protected String rowImage(T item) {
        return null;
    }

    protected ArrayAdapter<T> createAdapter() {
        // Resource id 0 is passed because getView inflates list_row itself and never lets
        // ArrayAdapter inflate.
        return new ArrayAdapter<T>(this, 0, new ArrayList<T>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are, so bindRow must reset every view it sets;
                // it does this for the title, the subtitle and the image visibility.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
                }
                bindRow(convertView, getItem(position));
                return convertView;
            }
        };
    }

    /** Fills a list_row with the item's title, subtitle and image. */
    protected void bindRow(View row, T item) {
        ((TextView) row.findViewById(R.id.title)).setText(rowTitle(item));
        ((TextView) row.findViewById(R.id.subtitle)).setText(rowSubtitle(item));
        String image = rowImage(item);
        ImageView imageView = (ImageView) row.findViewById(R.id.mainimage);
        // The image view is hidden for a null or empty url, yet display is still called with that
        // url.
        imageView.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        ImageLoader.display(imageView, image, 10);
    }
}

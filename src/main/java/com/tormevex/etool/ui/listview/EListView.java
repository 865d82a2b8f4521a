/*
 * Adds its own rows to ListView and keeps the load state in flags, so each callback fires once
 * until the caller calls stop.
 */
package com.tormevex.etool.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.book.DensityUtil;

/**
 * A ListView with its own refresh header, always its first header row (so a caller's header is
 * row 1), whose text shows while pull-refresh is on; a pull down from the top calls onRefresh.
 * Its "load more" footer, shown while pull-load is on, calls onLoadMore when tapped or when a
 * scroll stops at the end of the list, once until stopLoadMore or stopLoading.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    public interface ListLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * With no listener set, neither a pull nor the footer does anything.
     */
    private ListLoadListener listener;
    private final TextView headerText;
    private final LinearLayout footer;
    private final TextView footerText;
    /**
     * Pull refresh starts on and pull load starts off, so the footer text is hidden until
     * setPullLoadEnable(true).
     */
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerAdded;
    /**
     * Where the current touch went down; the release compares against it to measure the pull.
     */
    private float downY;

    public EListView(Context context) {
        this(context, null);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = rowText(context, "下拉刷新");
        LinearLayout header = new LinearLayout(context);
        header.addView(headerText);
        // Added in the constructor, before any adapter, so it is header row 0. It is not
        // selectable.
        addHeaderView(header, null, false);

        footerText = rowText(context, "查看更多");
        footerText.setVisibility(View.GONE);
        footer = new LinearLayout(context);
        footer.addView(footerText);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    private static TextView rowText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        return tv;
    }

    /**
     * footerAdded makes repeated setAdapter calls add the footer only once.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes last, after any footer of the caller
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(ListLoadListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        headerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerText.setText("查看更多");
    }

    /**
     * Ends both a refresh and a load-more, and resets both texts.
     */
    public void stopLoading() {
        refreshing = false;
        headerText.setText("下拉刷新");
        stopLoadMore();
    }

    private void startLoadMore() {
        // This keeps to one load at a time: while loadingMore is true, taps and scroll ends are
        // ignored.
        if (!pullLoad || loadingMore || listener == null) {
            return;
        }
        loadingMore = true;
        footerText.setText("正在加载...");
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefresh && !refreshing && listener != null
                && getFirstVisiblePosition() == 0 && ev.getY() - downY > 2 * headerText.getHeight()) {
            refreshing = true;
            headerText.setText("正在刷新...");
            listener.onRefresh();
        }
        // The event is always passed on, so normal scrolling and clicks still work after a refresh
        // starts.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // getCount includes the header and footer rows. With 10 items the count is 12, and the
        // check passes when row 11, the footer, is on screen.
        if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}

/*
 * Stand-in for the maker's native ad SDK (com.tormevex.sdk.nativeads), which can't be had here:
 * the adapter that would mix ads into a list. It wraps the list's adapter and inserts no ad, so
 * every position is the wrapped adapter's own (getOriginalPosition(p) == p); it keeps neither the
 * renderer nor the event listener, and loadAds asks for nothing.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TataAdAdapter extends BaseAdapter {

    private final BaseAdapter adapter;

    public TataAdAdapter(Context context, BaseAdapter adapter, TataNativeAdPositioning.TataClientPositioning positioning) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void registerAdRenderer(TataNativeAdRenderer renderer) {
    }

    public void setNativeEventListener(TataNative.TataNativeEventListener listener) {
    }

    public void loadAds(String adUnitId) {
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}

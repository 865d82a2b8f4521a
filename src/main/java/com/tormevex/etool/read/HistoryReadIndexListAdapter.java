/*
 * Adapts a list of date strings to rows of the read_indexlist_history_row layout. It reads counts
 * and items from its own list rather than the base ArrayAdapter storage, returns null for
 * positions out of range, and replaces the whole list on addAll.
 */
package com.tormevex.etool.read;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.R;

import java.util.List;

public class HistoryReadIndexListAdapter extends ArrayAdapter<String> {

    private List<String> items;

    public HistoryReadIndexListAdapter(Context context, List<String> values) {
        super(context, 0);
        // The list is kept by reference, so addAll changes the caller's list as well.
        this.items = values;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        if (position < 0 || position >= getCount())
            return null;
        return items.get(position);
    }


    public void addAll(List<String> items) {
        // Clearing first makes this a replace: calling it twice with 30 dates leaves 30 rows, not
        // 60.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup parent) {
        String item = items.get(position);
        return LayoutInflater.from(getContext()).inflate(R.layout.read_indexlist_history_row, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = -1;
        if (position >= 0 && position < getCount()) {
            viewtype = 1;
        }
        return viewtype;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    class ViewHolder {
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);

        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            }
        }

        if (convertView != null) {
            ViewHolder vholder = (ViewHolder) convertView.getTag();
            //标题
            if (vholder.title != null) {
                // Set on new and recycled rows alike, so a reused row shows this position's date
                // rather than its old one; the null check covers a row layout without a title
                // view.
                vholder.title.setText(item);
            }
        }
        return convertView;
    }
}

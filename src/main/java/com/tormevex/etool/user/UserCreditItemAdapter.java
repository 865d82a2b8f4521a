/*
 * Binds each UserCreditItem to an inflated row and reuses recycled rows through a ViewHolder kept
 * in the row's tag. The item list is the caller's own list, so changes to it appear after
 * notifyDataSetChanged. Each row shows the coins earned as its title, the label from
 * getOperateTypeStr as its source, and the formatted update time.
 */
package com.tormevex.etool.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.TextViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCreditItemAdapter extends BaseAdapter {

    private List<UserCreditItem> items;
    private Context context;
    private Map<String, Integer> commentMaps = new HashMap<String, Integer>();
    private LayoutInflater inflater;

    public UserCreditItemAdapter(Context context, List<UserCreditItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserCreditItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a place in the list, not a record.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There is a single row layout, so any recycled row can serve any position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    class ViewHolder {
        TextView title;
        TextView dateText;
        View topSeparator;
        TextView category;
        TextView source;
        TextView commentItemTime;
        View msgContainer;
        ImageView mainimage;
    }

    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.usercredit_item_row, parent, false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserCreditItem item = getItem(position);
        if (convertView == null) {
            convertView = this.createView(position, parent);
            ViewHolder holder = new ViewHolder();
            // The holder is tagged only when inflation returns a view; recycled views arrive
            // already tagged from their first pass.
            if (convertView != null) {
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.commentItemTime = (TextView) convertView.findViewById(R.id.commentItemTime);
                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                holder.source = (TextView) convertView.findViewById(R.id.source);
                holder.msgContainer = convertView.findViewById(R.id.msgContainer);
                // Styling is applied once at inflation, not on each rebind.
                TextViewHelper.applyStyle(holder.title);
                convertView.setTag(holder);
            }
        }
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.title != null) {
                String prefix = "";
                // Example: 3 gold and 0 silver gives "获取金币3枚  " with two trailing spaces. If both
                // counts are null or zero, the title is set to empty text, which also clears any
                // text left on a recycled row.
                if (item.getGoldcoins() != null && item.getGoldcoins() > 0) {
                    prefix += "获取金币" + item.getGoldcoins() + "枚" + "  ";
                }
                if (item.getSilvercoins() != null && item.getSilvercoins() > 0) {
                    prefix += "获取银币" + item.getSilvercoins() + "枚";
                }
                holder.title.setText(prefix);
            }

            if (holder.source != null) {
                holder.source.setText(item.getOperateTypeStr());
            }
            if (holder.commentItemTime != null) {
                holder.commentItemTime.setText(DateFormatter.format(item.getUpdateTime()));
            }

            // Returning false leaves the long press unconsumed, so the default long-click handling
            // still runs; a new listener is set on every bind.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
        }

        return convertView;
    }
}

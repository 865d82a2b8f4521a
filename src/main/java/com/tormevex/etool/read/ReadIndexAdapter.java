/*
 * Adapter for the daily article list, backed by a list supplied by its caller rather than
 * ArrayAdapter's own storage. addAll replaces the whole contents of that list and notifies
 * observers. getView inflates one row layout and caches its child views in a ViewHolder tag. It
 * applies the secondary typeface once per inflated row, then binds title, subtitle, category and
 * image on every call.
 */
package com.tormevex.etool.read;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.R;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class ReadIndexAdapter extends ArrayAdapter<ReadActicle> {

    private List<ReadActicle> items;

    public ReadIndexAdapter(Context context, List<ReadActicle> items) {
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReadActicle getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Unlike the inherited addAll, this clears first: calling it twice with [a, b] leaves two
     * items, not four. The list is shared with the activity, so the activity's list changes as
     * well.
     */
    public void addAll(List<ReadActicle> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * position must be in range because items.get is called on it. The row is inflated without
     * attaching it to parent, so the ListView can add it itself.
     */
    public View createView(int position, ViewGroup parent) {
        ReadActicle acticle = items.get(position);
        return LayoutInflater.from(getContext()).inflate(
                R.layout.read_index_row, parent, false);
    }

    /**
     * Valid positions all share type 1 out of the two reported by getViewTypeCount. -1 is
     * Adapter.IGNORE_ITEM_VIEW_TYPE, so views for other positions are not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getCount()) {
            return 1;
        }
        return -1;

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadActicle item = getItem(position);
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.subtitle = (TextView) convertView
                        .findViewById(R.id.subtitle);
                holder.title = (TextView) convertView.findViewById(R.id.title);

                holder.category = (TextView) convertView.findViewById(R.id.category);

                // The typeface is set only at inflation, and recycled rows keep it. title must
                // exist in the row layout, because it is styled without a null check.
                Typeface typeface = AppContextHolder.getSecondaryTypeface();
                if (typeface != null) {
                    if (holder.subtitle != null) {
                        holder.subtitle.setTypeface(typeface,
                                Typeface.NORMAL);
                    }
                    holder.title.setTypeface(typeface, Typeface.NORMAL);
                }

                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                convertView.setTag(holder);
            }

        }

        // Runs for new and recycled rows alike, so each bound field is overwritten from the
        // current item.
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.title != null) {
                holder.title.setText(item.getTitle());
            }

            if (holder.subtitle != null) {
                holder.subtitle.setText(item.getSubtitle());
            }

            if (holder.category != null) {
                holder.category.setText(item.getChannelLabel());
            }

            if (holder.mainimage != null) {
                // With an empty URL the old image is cleared from a recycled row.
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    ImageLoader.load(holder.mainimage, item.getImgUrl(), 20);
                } else {
                    ImageLoader.clear(holder.mainimage);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;

        TextView subtitle, dateText;
        ImageView mainimage;

        View topSeparator;
        ImageView readedIcon;
        TextView numText;

        ImageView downloadBtn;
        TextView downloadProgress;
        TextView category;
    }
}

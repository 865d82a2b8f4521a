/*
 * Adapter for the favourites list that reads a list owned by its caller instead of ArrayAdapter's
 * own storage. It inflates one row layout per position and binds title, subtitle, date, category
 * and image through a ViewHolder kept as the view's tag. Each row has a left content part and a
 * right part whose width comes from the SwipeListView. Clicks on the right part are passed to the
 * registered onRightItemClickListener along with the row position. The adapter never edits the
 * list itself, so its owner must call notifyDataSetChanged after each change.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.R;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.view.SwipeListView;

import java.util.List;
import java.util.WeakHashMap;

public class ReadFavorListAdapter extends ArrayAdapter<ReadActicle> {

    /**
     * The same list object the activity fills. getCount and getItem read it directly, since the
     * super constructor is given no data.
     */
    List<ReadActicle> items;
    private WeakHashMap<View, ReadActicle> tempNewsMap = new WeakHashMap<View, ReadActicle>();
    /**
     * Read once at construction, so a later change to the list's right view width is not picked
     * up.
     */
    private int rightWidth;
    onRightItemClickListener mListener = null;

    public ReadFavorListAdapter(Context context, List<ReadActicle> items,
            SwipeListView listView) {
        super(context, 0);
        this.items = items;
        this.rightWidth = listView.getRightViewWidth();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReadActicle getItem(int position) {
        // Out-of-range positions return null rather than throwing, and the activity's click
        // handlers check for that null.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.read_favor_item_row, parent, false);
    }

    /**
     * Each valid position maps to type 1, which lies inside the range 0..1 allowed by
     * getViewTypeCount returning 2. Any other position gets -1, the value of
     * Adapter.IGNORE_ITEM_VIEW_TYPE, so such views are not recycled.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReadActicle item = getItem(position);

        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            // R.id.title must exist in the row layout, because it is styled without a null check
            // while subtitle has one.
            if (convertView != null) {
                holder.subtitle = (TextView) convertView
                        .findViewById(R.id.subtitle);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                Typeface typeface = AppContextHolder.getTypeface();
                if (typeface != null) {
                    if (holder.subtitle != null) {
                        holder.subtitle.setTypeface(typeface,
                                Typeface.NORMAL);
                    }
                    holder.title.setTypeface(typeface, Typeface.NORMAL);
                }

                holder.numText = (TextView) convertView
                        .findViewById(R.id.numText);
                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
                holder.numText = (TextView) convertView.findViewById(R.id.numText);
                holder.downloadProgress = (TextView) convertView.findViewById(R.id.downloadProgress);

                holder.category = (TextView) convertView.findViewById(R.id.category);

                // item_left and item_right are used later without null checks, so the row layout
                // must provide both.
                holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
                holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
                convertView.setTag(holder);
            }

        }

        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.subtitle != null) {
                holder.subtitle.setText(item.getSubtitle());
            }

            if (holder.title != null) {
                holder.title.setText(item.getTitle());
            }

            if (holder.dateText != null) {
                holder.dateText.setText(DateFormatter.formatDate(item.getCreateTime()));
            }

            if (holder.category != null) {
                holder.category.setText(item.getChannelLabel());
            }

            if (holder.mainimage != null) {
                // With an empty URL the image is cleared, so a recycled row drops the previous
                // article's picture.
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    ImageLoader.load(holder.mainimage, item.getImgUrl(), 20);
                } else {
                    ImageLoader.clear(holder.mainimage);
                }
            }

            // A new listener is set on every bind so that the captured position matches the row's
            // current item. A listener kept from an earlier bind would report that earlier
            // position.
            holder.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRightItemClick(v, position);
                    }
                }

            });

            // LinearLayout.LayoutParams are used, so both parts must sit directly in a
            // LinearLayout in the row layout. The left part takes the full row size and the right
            // part exactly rightWidth.
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            holder.item_left.setLayoutParams(leftParams);

            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                    rightWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            holder.item_right.setLayoutParams(rightParams);

        }
        return convertView;
    }

    /**
     * Per-row cache of child views, looked up once when the row is inflated. A field whose id is
     * missing from the layout stays null, and the binding code null-checks the optional ones.
     */
    class ViewHolder {
        TextView title;

        TextView subtitle, dateText;
        ImageView mainimage;

        View topSeparator;
        ImageView readedIcon;
        TextView numText;

        TextView downloadProgress;
        TextView category;
        RelativeLayout item_right, item_left;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback for the right-hand swipe area. position is the adapter position captured when the
     * row was last bound.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

}

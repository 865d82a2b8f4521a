/*
 * Feeds a ListView one row per category: the row shows the category's title, and its video
 * container is filled with one list_row per article in the category's data, each with the
 * article's title and an image loaded through ImageLoader. A tap on an article row opens
 * BaikeDetailActivity for that article's id. Rows come from the list given to the constructor,
 * which setItems empties and refills before the view redraws.
 */
package com.tormevex.etool.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.baike.BaikeCategory;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

/**
 * A row per category: its title and its videos; a tap on a video opens its baike.
 */
public class CategoryAdapter<T extends BaikeCategory> extends BaseAdapter {

    private final Activity activity;
    private final List<T> items;

    /**
     * The list is kept as given, not copied, and must allow clear and addAll, because setItems
     * changes it in place.
     */
    public CategoryAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the rows with the given ones.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        // A null argument leaves the adapter empty.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a category across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_category_row, parent, false);
        }
        T category = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(category.getTitle());
        LinearLayout videos = (LinearLayout) convertView.findViewById(R.id.videoContainer);
        // A recycled row still holds the previous category's video rows, so they are removed
        // before the new ones are added.
        videos.removeAllViews();
        // A category with no data shows only its title.
        if (category.getDatas() != null) {
            for (final BaikeActicle acticle : category.getDatas()) {
                View row = inflater.inflate(R.layout.list_row, videos, false);
                ((TextView) row.findViewById(R.id.title)).setText(acticle.getTitle());
                ImageLoader.display((ImageView) row.findViewById(R.id.mainimage), acticle.getImgUrl());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaikeDetailActivity.open(acticle.getId(), activity);
                    }
                });
                videos.addView(row);
            }
        }
        return convertView;
    }
}

/*
 * Adapts a list of TataActicle into a list view that mixes category header rows with content rows
 * over three layouts. Rows with id -1 are headers. Baike rows whose target parses as a video use
 * an image row, and all others use a plain row. getItemViewType and createView apply the same
 * tests, so a recycled view always has the layout its position needs. getView inflates and caches
 * child views in a ViewHolder once per row view, then fills only the fields that layout contains.
 */
package com.tormevex.etool.etata;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.util.JsonDataParser;
import com.tormevex.etool.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TingshuIndexAdapter extends ArrayAdapter<TataActicle> {
    /**
     * Maps a header row's category code to its label. getCategoryLabel shows codes missing from
     * the map as they are.
     */
    Map<String, String> categoryLabelMap = new HashMap<String, String>();
    /**
     * The caller's list is kept by reference. getCount, getItem and getView read it rather than
     * ArrayAdapter's own storage.
     */
    private List<TataActicle> items;

    public TingshuIndexAdapter(Context context, List<TataActicle> items) {
        super(context, 0);
        this.items = items;

        categoryLabelMap.put("listen", "我的听力");
        categoryLabelMap.put("baike", "我的百科");
        categoryLabelMap.put("read", "我的阅读");
        categoryLabelMap.put("radio", "我的电台");
        categoryLabelMap.put("book", "我的图书");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TataActicle getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Replaces the contents rather than appending, by clearing and refilling the same list object,
     * then notifies the view.
     */
    public void addAll(List<TataActicle> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Must stay in step with getItemViewType. A layout chosen here for a row of another type would
     * be recycled into the wrong rows.
     */
    public View createView(int position, ViewGroup parent) {
        TataActicle acticle = items.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View convertView;
        if (isCategoryLabel(acticle)) {
            convertView = layoutInflater.inflate(R.layout.index_category, parent, false);
        } else if (isVideo(acticle)) {
            convertView = layoutInflater.inflate(R.layout.tingshuindex_img_row, parent, false);
        } else {
            convertView = layoutInflater.inflate(R.layout.tingshuindex_row, parent, false);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 for an out-of-range position is ListView's ignore type, so such a view is not
        // recycled.
        if (position >= 0 && position < getCount()) {
            TataActicle acticle = items.get(position);

            if (isCategoryLabel(acticle))
                return 0;

            if (isVideo(acticle))
                return 1;

        } else {
            return -1;
        }

        // Types 0, 1 and 2 must stay below getViewTypeCount's 3.
        return 2;
    }

    private boolean isVideo(TataActicle acticle) {
        // Parses the target map on every call, both for the view type and at inflation. Any parse
        // failure, or a non-baike row, counts as not a video.
        if (acticle.isBaike()) {
            try {
                BaikeActicle baikeActicle = JsonDataParser.parse(BaikeActicle.class, (Map) acticle.getTarget());
                if (baikeActicle.isVideoType())
                    return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    private boolean isCategoryLabel(TataActicle acticle) {
        // The id is unboxed, so every item must carry a non-null id.
        return acticle.getId().longValue() == -1L;
    }

    class ViewHolder {
        TextView title;
        TextView category;
        TextView dateText;
        TextView subtitle;
        TextView desc;
        ImageView mainimage;
        View topSeparator;
        ImageView readedIcon;
        TextView downloadProgress;
        ImageView downloadBtn;
        TextView numText;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private String getCategoryLabel(String category) {
        String result = categoryLabelMap.get(category);

        if (result == null) {
            result = category;
        }

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TataActicle item = getItem(position);

        ViewHolder viewHolder;
        // A holder is built only for a freshly inflated view. Recycled views bring theirs back
        // through the tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            viewHolder = new ViewHolder();
            if (convertView != null) {
                viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.category = (TextView) convertView.findViewById(R.id.category);

                Typeface typeface = AppContextHolder.getTypeface();
                if (typeface != null) {
                    if (viewHolder.subtitle != null) {
                        viewHolder.subtitle.setTypeface(typeface, Typeface.NORMAL);
                    }
                    // With a typeface set, every layout is assumed to have a title view, unlike
                    // subtitle, which is checked first.
                    viewHolder.title.setTypeface(typeface, Typeface.NORMAL);
                }

                viewHolder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(viewHolder);
            }
        }
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder.title != null) {
                // A header row stores its category code in the title, for example "book", which
                // the map turns into its label.
                if (isCategoryLabel(item)) {
                    viewHolder.title.setText(getCategoryLabel(item.getTitle()));
                } else {
                    viewHolder.title.setText(item.getTitle());
                }
            }

            if (viewHolder.subtitle != null) {
                // Both branches set the line count and the subtitle, because a recycled view keeps
                // the values from its previous row.
                if (!item.isBaike()) {
                    viewHolder.subtitle.setText(item.getSubtitle());
                    if (viewHolder.title != null) {
                        viewHolder.title.setMaxLines(1);
                    }
                } else {
                    if (viewHolder.title != null) {
                        viewHolder.title.setMaxLines(2);
                    }
                    viewHolder.subtitle.setText("");
                }
            }

            if (viewHolder.category != null) {
                viewHolder.category.setText(item.toTypeStr());
            }

            if (viewHolder.mainimage != null) {
                // With no image URL the recycled ImageView is cleared of its previous picture.
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    ImageLoader.load(viewHolder.mainimage, item.getImgUrl(), 10);
                } else {
                    ImageLoader.clear(viewHolder.mainimage);
                }
            }

            if (viewHolder.desc != null) {
                viewHolder.desc.setText(item.toViewTimesStr());
            }

        }
        return convertView;
    }

}

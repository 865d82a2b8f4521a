/*
 * Adapts a list of TataActicle into a three-type list of header rows, video image rows and large
 * content rows, using the tata_ layouts. Rows with id -1 are headers. Baike rows whose target
 * parses as a video get the image row, and the rest get the large row. createView and
 * getItemViewType classify the same way, so recycled views match their positions. getView caches
 * child views in a ViewHolder when it inflates, then fills whichever fields the row's layout has,
 * loading images with a different argument from TingshuIndexAdapter.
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

public class XiaoxueTopAdapter extends ArrayAdapter<TataActicle> {
    /**
     * Header labels by category code. An unmapped code, such as "music", is shown unchanged.
     */
    Map<String, String> categoryLabelMap = new HashMap<String, String>();
    /**
     * Held by reference, and it is the only list that getCount, getItem and getView consult.
     */
    private List<TataActicle> items;

    public XiaoxueTopAdapter(Context context, List<TataActicle> items) {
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
     * Clears and refills the held list in place, so the caller's list changes too, then refreshes
     * the view.
     */
    public void addAll(List<TataActicle> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The branch order must match getItemViewType: header first, then video, then the large row.
     */
    public View createView(int position, ViewGroup parent) {
        TataActicle acticle = items.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View convertView;
        if (isCategoryLabel(acticle)) {
            convertView = layoutInflater.inflate(R.layout.tata_category, parent, false);
        } else if (isVideo(acticle)) {
            convertView = layoutInflater.inflate(R.layout.tata_img_row, parent, false);
        } else {
            convertView = layoutInflater.inflate(R.layout.tata_big_nrow, parent, false);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list report -1, which ListView excludes from recycling.
        if (position >= 0 && position < getCount()) {
            TataActicle acticle = items.get(position);

            if (isCategoryLabel(acticle))
                return 0;

            if (isVideo(acticle))
                return 1;

        } else {
            return -1;
        }

        // Every in-range non-header, non-video row falls through to type 2.
        return 2;
    }

    private boolean isVideo(TataActicle acticle) {
        // Decodes the baike target map each time it is asked. Non-baike rows and targets that fail
        // to parse give false.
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
        // Unboxing the id means a null id throws here.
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
        // Child lookups and typeface setup run only once per inflated view. Later calls reuse the
        // holder stored in the tag.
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
                    // The title view is assumed present in all three layouts whenever a typeface
                    // is set.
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
                // Only header rows translate the title through the label map. Content titles are
                // shown as given.
                if (isCategoryLabel(item)) {
                    viewHolder.title.setText(getCategoryLabel(item.getTitle()));
                } else {
                    viewHolder.title.setText(item.getTitle());
                }
            }

            if (viewHolder.subtitle != null) {
                // Non-baike rows show the subtitle on a one-line title. Baike rows get two title
                // lines and an emptied subtitle, so recycled views never keep stale values.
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
                // An empty URL clears the recycled image.
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    ImageLoader.load(viewHolder.mainimage, item.getImgUrl(), 20);
                } else {
                    ImageLoader.clear(viewHolder.mainimage);
                }
            }

            // desc holds the item's view-count text in every layout that has it.
            if (viewHolder.desc != null) {
                viewHolder.desc.setText(item.toViewTimesStr());
            }

        }
        return convertView;
    }

}

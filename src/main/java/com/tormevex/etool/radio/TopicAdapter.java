/*
 * Fills list rows with Topic items using the radio_topic_row layout. A new row is inflated only
 * when no recycled view is given, and its child lookups are cached in a ViewHolder stored as the
 * view's tag. Each call then sets the title and image for the item at that position.
 */
package com.tormevex.etool.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.AbstractListAdapter;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class TopicAdapter<T> extends AbstractListAdapter<Topic> {

    public TopicAdapter(Context context, List<Topic> objects) {
        super(context, objects);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.radio_topic_row, parent, false);
    }

    class ViewHolder {
        TextView title;
        TextView label1;
        TextView label2;
        ImageView mainimage;
        View bgPanel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry a holder, so this branch runs once per new view.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                holder.bgPanel = convertView.findViewById(R.id.bgpanel);
                convertView.setTag(holder);
            }
        }

        Topic item = getItem(position);
        if (convertView != null) {
            ViewHolder vholder = (ViewHolder) convertView.getTag();
            String name = item.getTitle();
            // The title gets a leading hash sign, e.g. a topic titled news is shown as #news.
            vholder.title.setText("#" + name);
            // The image is loaded only when the row layout has a mainimage view.
            if (vholder.mainimage != null) {
                ImageLoader.display(vholder.mainimage, item.getImgUrl());
            }
        }
        return convertView;
    }
}

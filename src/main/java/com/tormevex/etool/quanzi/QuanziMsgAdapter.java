/*
 * Adapts the posts of a person's page to list rows showing the writer's name, the text with its
 * like count, and the writer's photo. addAllAtHead puts new posts in front. refreshMsgUps writes
 * fetched like counts into the shown posts by id, then redraws.
 */
package com.tormevex.etool.quanzi;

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

/**
 * The posts of a person's page: writer, text and like count; addAll appends.
 */
public class QuanziMsgAdapter extends AbstractListAdapter<QuanziMsg> {

    public QuanziMsgAdapter(Context context, List<QuanziMsg> objects) {
        super(context, objects);
    }

    public void addAllAtHead(List<QuanziMsg> msgs) {
        for (int i = 0; i < msgs.size(); i++) {
            // Inserting each at index i keeps the batch in its own order ahead of the old rows:
            // [a,b] before [x] gives [a,b,x].
            insert(msgs.get(i), i);
        }
    }

    /** Sets the like counts of the posts shown, matched by id. */
    public void refreshMsgUps(List<QuanziMsgUp> ups) {
        for (QuanziMsgUp up : ups) {
            // Every shown post is checked for each up, so the cost is ups times rows; an up with
            // no matching post changes nothing.
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getId().equals(up.getMsgId())) {
                    getItem(i).setUpCount(up.getUpCount());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is handed in.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        }
        QuanziMsg msg = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(msg.getUserName());
        ((TextView) convertView.findViewById(R.id.subtitle)).setText(msg.getContent() + "  赞 " + msg.getUpCount());
        ImageLoader.display((ImageView) convertView.findViewById(R.id.mainimage), msg.getUserPhotoUrl(), 10);
        return convertView;
    }
}

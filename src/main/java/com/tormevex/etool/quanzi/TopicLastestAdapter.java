/*
 * Backs a list of topic articles. Rows are inflated from one layout, reused when Android hands
 * back a convertView, and filled with the title, a video label and an image. addAll first clears,
 * so a fresh first page replaces the rows, while addAllAtTail keeps them for the pages that
 * follow.
 */
package com.tormevex.etool.quanzi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeActicle;
import com.tormevex.etool.book.AbstractListAdapter;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

/**
 * Topic articles: addAll replaces the rows, addAllAtTail appends; getItem is null out of range.
 */
public class TopicLastestAdapter extends AbstractListAdapter<BaikeActicle> {

    public TopicLastestAdapter(Context context, List<BaikeActicle> objects) {
        super(context, objects);
    }

    public void addAll(List<BaikeActicle> acticles) {
        // Without clear, the inherited addAll would append, and a reload would repeat the rows.
        clear();
        super.addAll(acticles);
    }

    public void addAllAtTail(List<BaikeActicle> acticles) {
        super.addAll(acticles);
    }

    @Override
    public BaikeActicle getItem(int position) {
        // Out-of-range positions, for example -1 or getCount(), give null instead of letting the
        // superclass throw.
        return position < 0 || position >= getCount() ? null : super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        }
        BaikeActicle acticle = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(acticle.getTitle());
        ((TextView) convertView.findViewById(R.id.subtitle)).setText(acticle.isVideoType() ? "视频" : "");
        ImageLoader.display((ImageView) convertView.findViewById(R.id.mainimage), acticle.getImgUrl(), 10);
        return convertView;
    }
}

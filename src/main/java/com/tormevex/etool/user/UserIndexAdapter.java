/*
 * Adapts the footprint list into timeline rows: time and title, a description, an optional image,
 * a colored type badge, and a date heading shown only where the day changes from the row above.
 * The ArrayAdapter is created empty, and getCount and getItem read the list passed in. The
 * caller's list is therefore the only data source, and the caller must call notifyDataSetChanged
 * after changing it. Word-type rows get play controls that pronounce the entry's title through
 * AudioMgr.
 */
package com.tormevex.etool.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.AudioMgr;

import java.util.List;

public class UserIndexAdapter extends ArrayAdapter<FootPrint> {
    /**
     * Held by reference, not copied; its order decides where date headings appear.
     */
    private List<FootPrint> items;

    /**
     * Row 0 always shows its date; a later row shows it only when its day differs from the row
     * above. For example, entries at 09:00 and 08:00 on one day, then 22:00 on the day before,
     * show the date on rows 0 and 2 only.
     */
    public void updateTimeVisibility(LiveRoomViewHolder holder, FootPrint item, int position) {
        if (position == 0) {
            holder.backDay.setVisibility(View.VISIBLE);
        } else {
            FootPrint lastItem = getItem(position - 1);
            long curTime = item.getTime();
            long lastTime = lastItem.getTime();
            if (isSameDay(curTime, lastTime)) {
                holder.backDay.setVisibility(View.GONE);
            } else {
                holder.backDay.setVisibility(View.VISIBLE);
            }
        }
    }

    public UserIndexAdapter(Context activityContainer, List<FootPrint> items) {
        // No list is passed to the superclass, which is why getCount and getItem are overridden.
        super(activityContainer, 0);
        this.items = items;
    }

    /**
     * viewType is not used; every row uses the same layout.
     */
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.userindex_row, parent, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FootPrint getItem(int position) {
        // Returns null outside 0..count-1, which the activity relies on when the header is tapped.
        if (position >= 0 && position < getCount()) return items.get(position);
        return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // The holder is built only for newly inflated rows and kept as the view's tag;
            // recycled rows reuse it.
            view = createView(parent, position);
            final LiveRoomViewHolder viewHolder = new LiveRoomViewHolder();
            if (view != null) {
                viewHolder.productTitle = (TextView) view.findViewById(R.id.productText);
                viewHolder.liveImage = (ImageView) view.findViewById(R.id.liveImage);
                viewHolder.backCity = (TextView) view.findViewById(R.id.timeline_time_place);
                viewHolder.backDay = (TextView) view.findViewById(R.id.dateText);
                viewHolder.pTypeIcon = (TextView) view.findViewById(R.id.timeline_icon);
                viewHolder.pTypePointIcon = (ImageView) view.findViewById(R.id.timeline_point);
                viewHolder.timelineHLine = (TextView) view.findViewById(R.id.timelineHLine);
                viewHolder.playIcon = view.findViewById(R.id.playIcon);
                viewHolder.playText = view.findViewById(R.id.playText);

                view.setTag(viewHolder);
            }
        }

        if (view != null) {
            final LiveRoomViewHolder liveRoomViewHolder = (LiveRoomViewHolder) view.getTag();
            final FootPrint item = getItem(position);

            String time = DateFormatter.formatTime(item.getTime());
            liveRoomViewHolder.backCity.setText(time + "  " + item.toTitleStr());
            liveRoomViewHolder.productTitle.setText(item.toDesc());

            liveRoomViewHolder.backDay.setText(DateFormatter.formatDate(item.getTime()));

            // Both branches set visibility, colors and listeners because a recycled row keeps
            // whatever the previous item left, so a word row reused for an article must lose its
            // play listeners.
            if (item.isActicleType() || item.isRadioType()) {
                liveRoomViewHolder.pTypeIcon.setText("文");
                liveRoomViewHolder.pTypeIcon.setBackgroundResource(R.drawable.btn_round_green);
                liveRoomViewHolder.pTypeIcon.setTextColor(0xff33cc66);
                liveRoomViewHolder.timelineHLine.setBackgroundColor(0xff33cc66);
                liveRoomViewHolder.playIcon.setVisibility(View.GONE);
                liveRoomViewHolder.playText.setVisibility(View.GONE);
                liveRoomViewHolder.playIcon.setOnClickListener(null);
                liveRoomViewHolder.playText.setOnClickListener(null);
            } else {
                liveRoomViewHolder.pTypeIcon.setText("词");
                liveRoomViewHolder.pTypeIcon.setBackgroundResource(R.drawable.btn_round_blue);
                liveRoomViewHolder.pTypeIcon.setTextColor(0xff01a7f1);
                liveRoomViewHolder.timelineHLine.setBackgroundColor(0xff01a7f1);
                liveRoomViewHolder.playIcon.setVisibility(View.VISIBLE);
                liveRoomViewHolder.playText.setVisibility(View.VISIBLE);
                View.OnClickListener playListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pronounces the entry's title through the Youdao dictionary voice URL,
                        // with the title inserted as given.
                        playVoice("http://dict.youdao.com/dictvoice?audio=" + item.getTitle() + "&type=2");
                    }
                };

                liveRoomViewHolder.playIcon.setOnClickListener(playListener);
                liveRoomViewHolder.playText.setOnClickListener(playListener);
            }

            // The image is hidden when there is no URL, so a recycled row does not keep showing an
            // old picture.
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                ImageLoader.display(liveRoomViewHolder.liveImage, item.getImgUrl());
                liveRoomViewHolder.liveImage.setVisibility(View.VISIBLE);
            } else {
                liveRoomViewHolder.liveImage.setVisibility(View.GONE);
            }

            // Runs last so the date text set above is shown or hidden by comparing with the
            // previous item.
            updateTimeVisibility(liveRoomViewHolder, item, position);
        }

        return view;
    }

    /**
     * Synchronized on the adapter; rejects empty or non-http URLs before showing the toast, and
     * ignores both playback callbacks.
     */
    public synchronized void playVoice(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        ToastUtil.show("正在发音");
        AudioMgr.startPlayVoice(url, new AudioMgr.SuccessListener() {
            @Override
            public void success() {
            }

            @Override
            public void playover() {
            }
        });

    }

    /**
     * Compares formatted day strings, so the result follows DateFormatter's formatting rather than
     * raw millisecond differences.
     */
    public boolean isSameDay(long time1, long time2) {
        return DateFormatter.formatDay(time1).equals(DateFormatter.formatDay(time2));
    }

}

/*
 * Holds the views of one list row so an adapter looks them up once and then reuses them; callers
 * fill the package-private fields.
 */
package com.tormevex.tingshu;

import android.widget.ImageView;
import android.widget.TextView;

// View wrapper Class
public class ItemViewHolder {
    TextView titleView;
    TextView authorView;
    TextView countView;
    ImageView coverView;
    ImageView playView;
    ImageView shareView;
    ImageView favorView;
    TextView tagView;
    TextView timeView;
    TextView durationView;
}

/*
 * Groups the text, image and plain views of one live room entry as package-private fields, with no
 * constructor or methods. Classes in this package assign and read the fields directly, and every
 * field is null until assigned.
 */
package com.tormevex.etool.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LiveRoomViewHolder {
    TextView typeIcon;
    ImageView liveImage;
    ImageView pTypePointIcon;
    TextView pTypeIcon;
    TextView liveroomDesc;
    TextView backDay;
    TextView backTime;
    TextView backCity;
    TextView productTitle;
    View willDeadLineTime;
    TextView typeIconHour;
    TextView typeIconMinutes;
    TextView typeIconSeconds;
    TextView timelineHLine;
    TextView liveroomAddr;
    View playIcon;
    View playText;
    TextView viewTimesText;
    ImageView liveImage1;
    ImageView liveImage2;
    ImageView liveImage3;
    TextView tipNum;
    ImageView userIcon;
    TextView userTitle;
}

/*
 * Asks BaikeDataMan for the item whose id is in the extra and fills the views when the answer
 * arrives; a failed request shows a toast and leaves the views as laid out. For a video item, show
 * builds a VideoAd with a play config and a tracker and hands it to the MediaView. From then on,
 * onResume and onPause tell the MediaView it is attached or hidden.
 */
package com.tormevex.etool.baike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.video.MediaView;
import com.tormevex.etool.video.PlayConfig;
import com.tormevex.etool.video.VideoAd;
import com.tormevex.etool.video.VideoTracker;

/**
 * One baike by id: its title and text; a video one plays in a MediaView, shown while the screen is.
 */
public class BaikeDetailActivity extends EToolActivity {

    private TextView titleText;
    private TextView contentText;
    private MediaView mediaView;
    private VideoAd videoAd;

    /**
     * The id travels as a long extra; onCreate reads it back, with 0 when it is absent.
     */
    public static void open(long id, Activity activity) {
        Intent intent = new Intent(activity, BaikeDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baike_detail);
        titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.content);
        mediaView = (MediaView) findViewById(R.id.mediaView);
        // The listener runs on the main thread, so it may touch the views; it may arrive after
        // onResume has already run with no video.
        BaikeDataMan.getBaikeDataMan().getBaikeActicle(getIntent().getLongExtra("id", 0), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                ToastUtil.show(BaikeDetailActivity.this, "加载失败");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                show((BaikeActicle) data);
            }
        });
    }

    private void show(BaikeActicle acticle) {
        titleText.setText(acticle.getTitle());
        contentText.setText(acticle.getContent());
        if (acticle.isVideoType()) {
            // without the 2G setting a mobile network asks before playing
            PlayConfig config = new PlayConfig(false, !SuperDataMan.getPref(SuperDataMan.SETTING_2G, false), true);
            String id = String.valueOf(acticle.getId());
            // The item id serves as both the VideoAd id and the tracker id, with the tracker
            // labelled baike-video.
            videoAd = new VideoAd(id, acticle.getVideoUrl(), acticle.getImgUrl(), config, new VideoTracker(id, "baike-video"));
            mediaView.setVideoAd(videoAd);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.onAttached();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoAd stays null for text items and until the answer arrives, so these calls reach
        // only a MediaView that holds a video.
        if (videoAd != null) {
            mediaView.onAttached();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoAd != null) {
            mediaView.onHidden();
        }
    }
}

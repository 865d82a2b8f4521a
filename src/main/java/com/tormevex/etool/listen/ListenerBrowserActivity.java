/*
 * Shows one listen item, taken from the intent or fetched by id, and starts playing it at once. It
 * wires play/pause, favour and download buttons to ListenMgr, ListenDataMan and FileDownload, and
 * refreshes their labels from those stores. Opening an item makes it the recent one and leaves a
 * footprint, and favouring one leaves another footprint. When the screen stops, it stops playback
 * only if its own item is still current and background play is off. A static listener is told
 * whenever any browser screen finishes.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.user.FootPrintFactory;
import com.tormevex.etool.user.UserSQLDataMan;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;

/**
 * Shows one listen item and plays it, with play/pause, favour and download. Opening an item makes it
 * the recent one and leaves a listen footprint. Without background play, leaving the screen stops
 * the item.
 */
public class ListenerBrowserActivity extends EToolActivity {

    /** Told when a browser screen finishes. */
    public interface FinishListener {
        void finish(Context context);
    }

    /**
     * Static, so one listener serves every browser screen until it is replaced.
     */
    private static FinishListener finishListener;

    private TataActicle acticle;
    private TextView titleText;
    private TextView subtitle;
    private ImageView image;
    private Button playBtn;
    private Button favorBtn;

    public static void setFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    public static void open(TataActicle acticle, Activity activity) {
        Intent intent = new Intent(activity, ListenerBrowserActivity.class);
        intent.putExtra("acticle", acticle);
        start(activity, intent);
    }

    public static void openById(Long id, Activity activity) {
        Intent intent = new Intent(activity, ListenerBrowserActivity.class);
        intent.putExtra("id", id);
        start(activity, intent);
    }

    /**
     * Applies the listen section's transition right after startActivity, which it has to follow to
     * take effect.
     */
    private static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /**
     * Delegates to RecentDataMan, which opens the saved item or shows a toast when there is none.
     */
    public static void openLast(Activity activity) {
        RecentDataMan.getDataMan().openLastActicle(activity);
    }

    /** From a push message: the context may be the application's, so the screen gets a new task. */
    public static void openMsgById(Long id, Context context) {
        Intent intent = new Intent(context, ListenerBrowserActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_browser);
        titleText = (TextView) findViewById(R.id.titleText);
        subtitle = (TextView) findViewById(R.id.subtitle);
        image = (ImageView) findViewById(R.id.mainimage);
        playBtn = (Button) findViewById(R.id.playBtn);
        favorBtn = (Button) findViewById(R.id.favorBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor();
            }
        });
        findViewById(R.id.downloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        // A passed item is shown directly with no network call, so the stored list screens open
        // offline.
        TataActicle given = (TataActicle) getIntent().getSerializableExtra("acticle");
        if (given != null) {
            show(given);
            return;
        }
        // Without an id extra this asks for id 0.
        ListenDataMan.getListenDataMan().getActicle(getIntent().getLongExtra("id", 0), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                ToastUtil.show(ListenerBrowserActivity.this, "网络不给力，请稍后再试");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // Null data means the server reply had no id, as ListenDataMan.getActicle returns.
                if (data == null) {
                    ToastUtil.show(ListenerBrowserActivity.this, "没有找到这篇听力");
                } else {
                    show((TataActicle) data);
                }
            }
        });
    }

    /**
     * Sets the current item before anything else, because the button handlers do nothing while
     * acticle is null. It saves the item as the recent one, leaves a footprint and starts
     * playback, so every opening of an item plays it.
     */
    private void show(TataActicle item) {
        acticle = item;
        titleText.setText(item.getTitle());
        subtitle.setText(item.getSubtitle());
        ImageLoader.display(image, item.getImgUrl(), 10);
        RecentDataMan.getDataMan().saveLast(item);
        UserSQLDataMan.getDbDataManager().saveFootPrint(FootPrintFactory.createListenFootPrint(
                item.getId(), item.getTitle(), item.getSubtitle(), item.getImgUrl()));
        ListenMgr.play(this, item);
        playBtn.setText("暂停");
        // Reads the favourite state from the stored list, so the label stays right after a change
        // made on another screen.
        favorBtn.setText(ListenDataMan.getListenDataMan().isFavor(item.getId()) ? "已收藏" : "收藏");
    }

    private void togglePlay() {
        if (acticle == null) {
            return;
        }
        // Playing the same item again resumes it, because MediaPlayback keeps the player when the
        // url is unchanged.
        if (ListenMgr.isPlaying()) {
            ListenMgr.pause();
            playBtn.setText("播放");
        } else {
            ListenMgr.play(this, acticle);
            playBtn.setText("暂停");
        }
    }

    private void toggleFavor() {
        if (acticle == null) {
            return;
        }
        ListenDataMan man = ListenDataMan.getListenDataMan();
        if (man.isFavor(acticle.getId())) {
            man.removeFavor(acticle.getId());
            favorBtn.setText("收藏");
        } else {
            man.saveFavor(acticle);
            // A footprint is left only when adding a favourite, not when removing one.
            UserSQLDataMan.getDbDataManager().saveFootPrint(FootPrintFactory.createSaveListenFootPrint(
                    acticle.getId(), acticle.getTitle(), acticle.getSubtitle(), acticle.getImgUrl()));
            favorBtn.setText("已收藏");
        }
    }

    private void download() {
        if (acticle == null) {
            return;
        }
        // A saved record counts as downloaded even if its file is gone.
        if (ListenDataMan.getListenDataMan().getDownloadPath(acticle.getId()) != null) {
            ToastUtil.show(this, "已经下载过了");
            return;
        }
        // The download runs on its own, so this toast shows at the start. The record and the
        // finish toast come later.
        FileDownload.download(this, acticle);
        ToastUtil.show(this, "开始下载");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check stops playback only while this screen's own item is still playing.
        // After another screen plays a different item, current is a different object, and leaving
        // this screen keeps that item playing. Background play is off unless the setting says
        // otherwise.
        if (acticle != null && ListenMgr.getCurrent() == acticle
                && !SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false)) {
            ListenMgr.stop();
        }
    }

    @Override
    public void finish() {
        // The listener runs after the screen has been told to finish.
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }
}

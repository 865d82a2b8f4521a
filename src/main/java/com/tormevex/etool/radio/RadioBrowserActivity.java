/*
 * Opens with a Radio from the "radio" extra or, lacking it, fetches one by the "id" extra through
 * RadioDataMan. Either way, show fills the screen, records a footprint and starts playback, and
 * the play button acts only after show has set the radio field. The button toggles on RadioMgr's
 * shared playing state, so its label follows the player rather than a local flag.
 */
package com.tormevex.etool.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.FootPrintFactory;
import com.tormevex.etool.user.UserSQLDataMan;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;

/**
 * Shows one radio and plays its stream, with play/stop; opening it leaves a radio footprint.
 */
public class RadioBrowserActivity extends EToolActivity {

    private Radio radio;
    private Button playBtn;

    /**
     * Used when the caller already has the radio, so no network call is needed.
     */
    public static void open(Radio radio, Activity activity) {
        Intent intent = new Intent(activity, RadioBrowserActivity.class);
        intent.putExtra("radio", radio);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /**
     * Used when only the id is known, for example from a topic row; onCreate then queries the
     * server.
     */
    public static void openById(Long id, Activity activity) {
        Intent intent = new Intent(activity, RadioBrowserActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_browser);
        // The shared media layout has favourite and download buttons that a radio does not use.
        findViewById(R.id.favorBtn).setVisibility(View.GONE);
        findViewById(R.id.downloadBtn).setVisibility(View.GONE);
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a fetched radio arrives there is nothing to play, so taps are ignored.
                if (radio == null) {
                    return;
                }
                if (RadioMgr.isPlaying()) {
                    RadioMgr.stop();
                    playBtn.setText("播放");
                } else {
                    RadioMgr.play(RadioBrowserActivity.this, radio);
                    playBtn.setText("停止");
                }
            }
        });

        Radio given = (Radio) getIntent().getSerializableExtra("radio");
        if (given != null) {
            show(given);
            return;
        }
        // A missing id extra becomes 0, which is sent to the server as it is.
        RadioDataMan.getDataMan().queryRadio(getIntent().getLongExtra("id", 0), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                ToastUtil.show(RadioBrowserActivity.this, "网络不给力，请稍后再试");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // queryRadio's converter returns null when the answer has no id, and that is how
                // "not found" reaches this point.
                if (data == null) {
                    ToastUtil.show(RadioBrowserActivity.this, "没有找到这个电台");
                } else {
                    show((Radio) data);
                }
            }
        });
    }

    private void show(Radio item) {
        radio = item;
        ((TextView) findViewById(R.id.titleText)).setText(item.getTitle());
        ((TextView) findViewById(R.id.subtitle)).setText(item.getDesc());
        ImageLoader.display((ImageView) findViewById(R.id.mainimage), item.getImgUrl(), 10);
        UserSQLDataMan.getDbDataManager().saveFootPrint(FootPrintFactory.createRadioFootPrint(
                item.getId(), item.getTitle(), item.getDesc(), item.getImgUrl()));
        // Playback starts here, so the button is given its stop label to match.
        RadioMgr.play(this, item);
        playBtn.setText("停止");
    }
}

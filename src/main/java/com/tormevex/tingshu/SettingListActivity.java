package com.tormevex.tingshu;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.update.UpdateUtil;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.settings.SettingsForwardHelper;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.wordbook.WordBookSQLDataMan;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SettingListActivity extends XiaoYouActivity {

    private IWXAPI wxApi;

    private TextView favorSizeText, downloadSizeText, wordbookText;

    private ImageView photoImage;
    private TextView nicknameText;
    private boolean refreshEnabled = true;

    Animation rotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo);

        photoImage = (ImageView) findViewById(R.id.photoImage);
        nicknameText = (TextView) findViewById(R.id.settings_nickname_label);

        findViewById(R.id.woSettingBtn).setOnClickListener(
                new SettingClickListener(this));
        findViewById(R.id.marketBtn).setOnClickListener(
                new MarketClickListener(this));
        findViewById(R.id.feedbackBtn).setOnClickListener(
                new FeedBackClickListener(this));

        findViewById(R.id.settingItemBtn).setOnClickListener(
                new SettingClickListener(this));
        findViewById(R.id.favoriteBtn).setOnClickListener(
                new DownloadClickListener(this));
        findViewById(R.id.wordbookBtn).setOnClickListener(
                new WordBookClickListener(this));
        findViewById(R.id.favorBtn).setOnClickListener(new FavorClickListener(this));

        favorSizeText = (TextView) findViewById(R.id.favorSizeText);
        downloadSizeText = (TextView) findViewById(R.id.downloadSizeText);
        wordbookText = (TextView) findViewById(R.id.wordbookText);

        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false);
        rotateAnimation = AnimationUtils.loadAnimation(SettingListActivity.this, R.anim.play_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void toSetting(View v) {
        ActivityNavigator.openSettings(this);
    }

    public void toMarket(View v) {
        UpdateUtil.toMarket(this);
    }

    public void toFeedBack(View v) {
        SettingsForwardHelper.toFeedActivity(this);
    }

    public void refreshPlayingAnimation() {
        if (rotateAnimation != null && (ListenMgr.isPlaying() || RadioMgr.isPlaying())) {
            photoImage.clearAnimation();
            photoImage.startAnimation(rotateAnimation);
        } else if (rotateAnimation != null) {
            photoImage.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshEnabled) {
            String favorSize = String.valueOf(ListenDataMan.getListenDataMan().getFavorSize());
            favorSizeText.setText("我的收藏(" + favorSize + ")");

            String downloadSize = String.valueOf(ListenDataMan.getListenDataMan().getDownloadListenSize());
            downloadSizeText.setText("我的下载(" + downloadSize + ")");

            wordbookText.setText("单词本(" + WordBookSQLDataMan.getDbDataManager().listWordSize() + ")");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPlayingAnimation();
                }
            }, 500);

            User user = UserDataMan.getUserDataMan().getUser();
            if (user != null) {
                String avatar = user.getHeadImgUrl();
                String nickname = user.getNickname();
                if (!TextUtils.isEmpty(avatar)) {
                    ImageLoader.displayImage(photoImage, avatar, 1000);
                }
                if (!TextUtils.isEmpty(nickname)) {
                    nicknameText.setText(nickname);
                }
            } else {
                photoImage.setImageResource(R.drawable.head);
                nicknameText.setText("你还未登录呢");
            }
        }
    }
}

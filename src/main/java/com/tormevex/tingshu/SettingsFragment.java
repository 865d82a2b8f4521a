package com.tormevex.tingshu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.comment.CommentOpenRegistry;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.monitor.AdMgr;
import com.tormevex.etool.msg.MsgDataMan;
import com.tormevex.etool.msg.MsgSQLDataMan;
import com.tormevex.etool.settings.SystemSettingDataMan;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.wordbook.WordBookForwardHelper;
import com.tormevex.etool.wordbook.WordBookSQLDataMan;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Timer;

public class SettingsFragment extends XiaoYouFragment {

    View headerView, footerView;

    private Timer refreshTimer;

    private IWXAPI wxApi;

    private TextView favorSizeText, downloadSizeText,
            wordbookText;

    private ImageView photoImage;
    private TextView nicknameText;
    private boolean refreshEnabled = true;

    private View timerButton, bottomView;
    private TextView timerText, msgNumText;

    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settingfragment, container, false);

        photoImage = (ImageView) view.findViewById(R.id.photoImage);
        nicknameText = (TextView) view.findViewById(R.id.settings_nickname_label);

        view.findViewById(R.id.woSettingBtn).setOnClickListener(
                new LoginOrQuanziClickListener(this));
        view.findViewById(R.id.marketBtn).setOnClickListener(
                new MsgListClickListener(this));

        View tataFamilyBtn = view.findViewById(R.id.tataFamilyBtn);
        tataFamilyBtn.setOnClickListener(new TataAppClickListener(this));
        showTataFamilyEntry(tataFamilyBtn);

        view.findViewById(R.id.settingItemBtn).setOnClickListener(
                new SettingOpenClickListener(this));
        view.findViewById(R.id.favorBtn).setOnClickListener(
                new ListenFavorClickListener(this));
        view.findViewById(R.id.downloadBtn).setOnClickListener(
                new ListenDownloadClickListener(this));
        view.findViewById(R.id.wordbookBtn).setOnClickListener(
                new WordBookOpenClickListener(this));


        view.findViewById(R.id.goodBtn).setOnClickListener(new CheckUpdateClickListener(this));

        view.findViewById(R.id.feedBtn).setOnClickListener(
                new FeedToMeClickListener(this));

        timerButton = view.findViewById(R.id.timerBtn);
        timerButton.setOnClickListener(new SettingsTimerClickListener(this));

        favorSizeText = (TextView) view.findViewById(R.id.favorSizeText);
        downloadSizeText = (TextView) view.findViewById(R.id.downloadSizeText);
        wordbookText = (TextView) view.findViewById(R.id.wordbookText);

        timerText = (TextView) view.findViewById(R.id.timerText);
        timerText.setOnClickListener(new SleepTimerClickListener(this));

        msgNumText = (TextView) view.findViewById(R.id.msgNum);

        wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConstants.WX_APP_ID,
                false);

        CommentOpenRegistry.getInstance().register("book", new CommentBookOpenListener(this));


        refreshTimer = new Timer();
        refreshTimer.schedule(new HandlerPostTimerTask(this), 0, 1000);
        return view;
    }

    private void showTataFamilyEntry(View tataFamilyBtn) {
        if (AdMgr.getAdMgr().getTataFamily().size() > 0) {
            tataFamilyBtn.setVisibility(View.VISIBLE);
        }
    }

    final void updateTimerText() {
        String time = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        if (time != null) {
            timerText.setText(time);
            timerText.setVisibility(View.VISIBLE);
            timerButton.setVisibility(View.GONE);
        } else {
            timerText.setVisibility(View.GONE);
            timerButton.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshTimer.cancel();
    }



    @Override
    public void onResume() {
        super.onResume();
        if (refreshEnabled) {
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
                if(!TextUtils.isEmpty(user.getOpenId())) {
                    showUnreadCount(user.getOpenId());
                    loadUnreadMessages(user.getOpenId());
                }
            } else {
                photoImage.setImageResource(R.drawable.logo_login);
                nicknameText.setText("你还未登录呢");
            }

            String favorSize = String.valueOf(ListenDataMan.getListenDataMan()
                    .getFavorSize());
            if(!"0".equals(favorSize)) {
                favorSizeText.setText("我的听力( " + favorSize + " )");
            } else {
                favorSizeText.setText("我的听力");
            }

            String downloadSize = String.valueOf(ListenDataMan
                    .getListenDataMan().getDownloadListenSize());

            if(!"0".equals(downloadSize)) {
                downloadSizeText.setText("我的下载( " + downloadSize + " )");
            } else {
                downloadSizeText.setText("我的下载");
            }
            
            int size = WordBookSQLDataMan.getDbDataManager().listWordSize();
            if(size==0) {
                wordbookText.setText("单词本");
            } else {
                wordbookText.setText("单词本("
                        + size + ")");
            }
        }
    }

    private void loadUnreadMessages(String openId) {
        // 获取未读消息
        MsgDataMan.getDataMan().receiveMsgsFromUI("audio,radio,baike,book,read,person,followread,friend", new SettingsRequestListener(this, openId));
    }

    void showUnreadCount(String openId) {
        int size = MsgSQLDataMan.getDbDataManager().getUnReadedMsgNum(openId);
        if(size<1) {
            msgNumText.setVisibility(View.GONE);
        } else {
            msgNumText.setVisibility(View.VISIBLE);
        }
        msgNumText.setText(String.valueOf(size));
    }

    public void openWordBook(View v) {
        WordBookForwardHelper.toWordBookActivity(getActivity());
    }

    @SuppressLint("NewApi")
    public void disableOverScroll(HorizontalScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}

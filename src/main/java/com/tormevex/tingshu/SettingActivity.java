package com.tormevex.tingshu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.downloader.core.task.DownloadStarter;
import com.downloader.core.task.DownloadTask;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.CommonUtil;
import com.tormevex.etool.util.DialogUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.settings.SettingsForwardHelper;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.tingshu.dta.AppUpdate;
import com.tormevex.tingshu.dta.AppUpdateDataMan;
import com.umeng.message.PushAgent;

public class SettingActivity extends XiaoYouActivity {
    AppUpdate latestUpdate;

    private View clearCacheButton, updateAppButton;
    private TextView updateInfoText;

    private ToggleButton twoGSwitch;
    ToggleButton playCloseSwitch, backgroundPlaySwitch, pushSwitch;

    PushAgent pushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        twoGSwitch = (ToggleButton) findViewById(R.id.togg1);
        twoGSwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G,
                false));
        twoGSwitch.setOnCheckedChangeListener(new Cellular2GCheckListener(this));

        playCloseSwitch = (ToggleButton) findViewById(R.id.togg2);
        playCloseSwitch.setChecked(SuperDataMan
                .getPref(SuperDataMan.SETTING_PLAY_CLOSE, true));
        playCloseSwitch
                .setOnCheckedChangeListener(new PlayCloseCheckListener(this));

        backgroundPlaySwitch = (ToggleButton) findViewById(R.id.togg3);
        backgroundPlaySwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));
        backgroundPlaySwitch.setOnCheckedChangeListener(new PlayBackgroundCheckListener(this));

        pushAgent = PushAgent.getInstance(this);
        pushSwitch = (ToggleButton) findViewById(R.id.togg4);
        pushSwitch.setChecked(SuperDataMan
                .getPref(SuperDataMan.SETTING_PUSH, true));
        pushSwitch
                .setOnCheckedChangeListener(new PushCheckListener(this));

        updateAppButton = findViewById(R.id.updateAppBtn);
        updateInfoText = (TextView) findViewById(R.id.updateInfo);

        clearCacheButton = findViewById(R.id.clearCacheBtn);
        clearCacheButton.setOnClickListener(new ClearCacheClickListener(this));
        
        updateAppButton.setOnClickListener(new SettingsUpdateClickListener(this));

        View exitBtn = findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new LogoutClickListener(this));

        if (UserDataMan.getUserDataMan().getUser() != null) {
            exitBtn.setVisibility(View.VISIBLE);
        }
    }

    public void loadAppUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new SettingsUpdateListener(this));
    }

    public void toAbout(View v) {
        SettingsForwardHelper.toFeedActivity(this);
    }

    public void showUpdateInfo() {
        if (latestUpdate != null) {
            Integer appLatestCode = latestUpdate.getVerCode();
            String appLatestVer = latestUpdate.getVer();
            if (CommonUtil.hasNewVersion(appLatestCode, this)) {
                updateInfoText.setText("发现新版本" + appLatestVer);
            } else {
                updateInfoText.setText("已是最新版本");
            }
        }
    }

    public void promptUpdate(AppUpdate update) {
        Integer appLatestCode = update.getVerCode();
        if (CommonUtil.hasNewVersion(appLatestCode, this)) {
            showUpdateDialog(update);
        }
    }

    private void showUpdateDialog(final AppUpdate update) {

        String title = "发现新版本：" + update.getTitle() + " " + update.getVerCode();
        String contents = update.getRemark();
        UpdateConfirmListener okListener = new UpdateConfirmListener(this, update);
        DialogUtil.showConfirmDialog(title, contents, "升级", "取消", this,
                okListener);

    }

    private DownloadTask downloadTask;

    public void startDownload(String fn) {
        if (downloadTask != null && downloadTask.isRunning()) {
            ToastUtil.show(this, "已在下载了，请稍后!");
        } else {
            downloadTask = new DownloadTask(latestUpdate.getUrl(), "多听英语");
            new DownloadStarter(this, downloadTask).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        twoGSwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_2G,
                false));

        playCloseSwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true));
        backgroundPlaySwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));

        pushSwitch.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PUSH, true));

        loadAppUpdate();
    }

}

/*
 * Checks the server for a newer app version, asks the user, and downloads the new package. It can
 * also send the user to the app's market page. The running download is held in a static field, so
 * every screen sees the same one.
 */
package com.tormevex.etool.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.downloader.core.task.DownloadStarter;
import com.downloader.core.task.DownloadTask;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.CommonUtil;
import com.tormevex.etool.util.DialogUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.tingshu.dta.AppUpdate;
import com.tormevex.tingshu.dta.AppUpdateDataMan;

public class UpdateUtil {

    /**
     * The last started download. It is checked before a new one starts, so only one runs across
     * all activities.
     */
    private static DownloadTask downloadTask;

    /** Asks to download a newer version; says so when the installed one is the latest. */
    public static void checkUpdate(final Activity activity) {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                ToastUtil.show(activity, "检查更新失败，请稍后再试");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // The listener's data must be an AppUpdate; a null here would fail on the next
                // line.
                final AppUpdate appUpdate = (AppUpdate) data;
                // A null or not-greater version code counts as up to date. For example, with 12
                // installed, only 13 or higher offers the upgrade.
                if (!CommonUtil.hasNewVersion(appUpdate.getVerCode(), activity)) {
                    ToastUtil.show(activity, "已是最新版本");
                    return;
                }
                DialogUtil.showConfirmDialog("发现新版本：" + appUpdate.getTitle() + " " + appUpdate.getVer(), appUpdate.getRemark(), "升级", "取消",
                        activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download starts only on the "升级" button; the other button
                                // just closes the dialog.
                                download(activity, appUpdate.getUrl());
                            }
                        });
            }
        });
    }

    /** As SettingActivity.startDownload: one download at a time. */
    public static void download(Activity activity, String url) {
        // A finished task no longer blocks, so a later call starts a fresh download.
        if (downloadTask != null && downloadTask.isRunning()) {
            ToastUtil.show(activity, "已在下载了，请稍后!");
        } else {
            downloadTask = new DownloadTask(url, "多听英语");
            new DownloadStarter(activity, downloadTask).start();
        }
    }

    /** Opens the app's page in a market app; a toast when there is none. */
    public static void toMarket(Activity activity) {
        // The market URI names this app's own package, so the page opened is this app's.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // Without this check, startActivity would throw when no app handles the market URI.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.show(activity, "没有找到应用市场");
            return;
        }
        activity.startActivity(intent);
    }
}

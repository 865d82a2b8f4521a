/*
 * Downloads a listen item's media url into the app's private listen folder. When a download
 * finishes, it saves the item and file path in ListenDataMan's records, so ListenMgr can play the
 * file offline. It also leaves a download footprint. Deleting the files and clearing the records
 * are separate calls.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.downloader.core.task.DownloadStarter;
import com.downloader.core.task.DownloadTask;
import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.user.FootPrintFactory;
import com.tormevex.etool.user.UserSQLDataMan;
import com.tormevex.etool.util.ToastUtil;

import java.io.File;

/**
 * Downloads listen items' media into the app's listen folder and records each finished one.
 */
public class FileDownload {

    public static File getListenDir() {
        // Lies under the app's internal files dir, so no storage permission is needed.
        return new File(AppContextHolder.getContext().getFilesDir(), "listen");
    }

    public static void download(final Context context, final TataActicle acticle) {
        String url = acticle.getMediaUrl();
        final DownloadTask task = new DownloadTask(url, acticle.getTitle());
        // The file is named by id plus the url's last path segment. For example, id 42 and
        // ".../a/b.mp3" give "42_b.mp3", so two items whose files share a name don't collide.
        task.setFile(new File(getListenDir(), acticle.getId() + "_" + url.substring(url.lastIndexOf('/') + 1)));
        final Handler main = new Handler(Looper.getMainLooper());
        task.setFinishListener(new DownloadTask.FinishListener() {
            @Override
            public void onFinish(final DownloadTask t) {
                // Posts to the main thread, so the toasts and record writes run there whatever
                // thread the downloader reports on.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A finish that isn't done only shows a toast and records nothing, so the
                        // item can be downloaded again.
                        if (!t.isDone()) {
                            ToastUtil.show(context, "下载失败");
                            return;
                        }
                        ListenDataMan.getListenDataMan().saveDownload(acticle, t.getFile().getPath());
                        UserSQLDataMan.getDbDataManager().saveFootPrint(FootPrintFactory.createDownloadListenFootPrint(
                                acticle.getId(), acticle.getTitle(), acticle.getSubtitle(), acticle.getImgUrl()));
                        ToastUtil.show(context, "下载完成");
                    }
                });
            }
        });
        new DownloadStarter(context, task).start();
    }

    /** Deletes the downloaded files; the records are ListenDataMan's. */
    public static void removeListenFiles() {
        File[] files = getListenDir().listFiles();
        // listFiles returns null when the folder was never created, for example before any
        // download.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}

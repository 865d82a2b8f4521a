/*
 * Replacement for the outside downloader library (com.downloader.core.task), which can't be had
 * here: starts a DownloadTask on a background thread and writes the url's body to the task's file.
 */
package com.downloader.core.task;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadStarter {

    private final Context context;
    private final DownloadTask task;

    public DownloadStarter(Context context, DownloadTask task) {
        this.context = context.getApplicationContext();
        this.task = task;
    }

    public void start() {
        if (task.getFile() == null) {
            String name = task.getUrl().substring(task.getUrl().lastIndexOf('/') + 1);
            task.setFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name));
        }
        task.setRunning(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    task.setDone(true);
                } catch (Exception e) {
                    task.getFile().delete();
                } finally {
                    task.setRunning(false);
                    if (task.getFinishListener() != null) {
                        task.getFinishListener().onFinish(task);
                    }
                }
            }
        }).start();
    }

    private void download() throws Exception {
        File file = task.getFile();
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } finally {
            conn.disconnect();
        }
    }
}

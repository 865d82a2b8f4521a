/*
 * Replacement for the outside downloader library (com.downloader.core.task), which can't be had
 * here: a small working one. A task is one url to fetch into a file; DownloadStarter runs it.
 */
package com.downloader.core.task;

import java.io.File;

public class DownloadTask {

    private final String url;
    private File file;
    private volatile boolean running;
    private volatile boolean done;
    private FinishListener listener;

    /** Told on the download's thread when the task ends, whether it is done or failed. */
    public interface FinishListener {
        void onFinish(DownloadTask task);
    }

    /** The title names the download to the user; this replacement shows no notification. */
    public DownloadTask(String url, String title) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Where the download goes; DownloadStarter picks the app's download folder when none is set. */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isRunning() {
        return running;
    }

    /** True once the whole file is written. */
    public boolean isDone() {
        return done;
    }

    public void setFinishListener(FinishListener listener) {
        this.listener = listener;
    }

    FinishListener getFinishListener() {
        return listener;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    void setDone(boolean done) {
        this.done = done;
    }
}

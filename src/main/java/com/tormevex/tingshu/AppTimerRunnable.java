/*
 * Runs on the application's handler after AppTimerTask posts it, and triggers the application's
 * close check.
 */
package com.tormevex.tingshu;

class AppTimerRunnable implements Runnable {
    final AppTimerTask task;

    AppTimerRunnable(AppTimerTask task) {
        this.task = task;
    }

    public void run() {
        task.application.checkShouldClose();
    }
}

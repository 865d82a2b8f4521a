/*
 * Work posted to a handler that, when run, makes the MainActivity run its pending task.
 */
package com.tormevex.tingshu;

class MainRunnable implements Runnable {

    final MainActivity activity;

    MainRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.runPendingTask();
    }

}

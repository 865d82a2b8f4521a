/*
 * Runs on the Timer thread and only posts an AppTimerRunnable to the application's handler, which
 * then does the close check.
 */
package com.tormevex.tingshu;

import java.util.TimerTask;

class AppTimerTask extends TimerTask {

    final XiaoYouApplication application;

    AppTimerTask(XiaoYouApplication application) {
        this.application = application;
    }

    public void run() {
        application.handler.post(new AppTimerRunnable(this));
    }
}

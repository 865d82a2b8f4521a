/*
 * Each time the Timer runs it, posts a TimerPostRunnable to the fragment's handler, so the timer
 * text updates on the handler's thread.
 */
package com.tormevex.tingshu;

import java.util.TimerTask;

class HandlerPostTimerTask extends TimerTask {
    final SettingsFragment fragment;

    HandlerPostTimerTask(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        fragment.handler.post(new TimerPostRunnable(this));
    }
}

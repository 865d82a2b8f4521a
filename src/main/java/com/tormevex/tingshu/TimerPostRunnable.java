/*
 * The handler-side step of HandlerPostTimerTask, which refreshes the settings fragment's timer
 * text.
 */
package com.tormevex.tingshu;

class TimerPostRunnable implements Runnable {

    final HandlerPostTimerTask task;

    TimerPostRunnable(HandlerPostTimerTask task) {
        this.task = task;
    }

    public void run() {
        task.fragment.updateTimerText();
    }
}

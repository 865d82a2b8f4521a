/*
 * A handler-posted step that has the application log its push status after registration.
 */
package com.tormevex.tingshu;

class PushRegisterRunnable implements Runnable {
    final PushRegisterCallback listener;

    PushRegisterRunnable(PushRegisterCallback listener) {
        this.listener = listener;
    }

    public void run() {
        listener.application.logPushStatus();
    }
}

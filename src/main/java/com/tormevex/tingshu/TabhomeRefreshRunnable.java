/*
 * Work posted to a handler that refreshes the Tabhome play animation when it runs.
 */
package com.tormevex.tingshu;

class TabhomeRefreshRunnable implements Runnable {
    final Tabhome tabhome;

    TabhomeRefreshRunnable(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    public void run() {
        tabhome.updatePlayAnimation();
    }
}

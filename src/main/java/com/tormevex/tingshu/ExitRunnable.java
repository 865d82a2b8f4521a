/*
 * When run, ends the whole process at once through System.exit with status -1.
 */
package com.tormevex.tingshu;

class ExitRunnable implements Runnable {

    final XiaoYouApplication application;

    ExitRunnable(XiaoYouApplication application) {
        this.application = application;
    }

    public void run() {
        System.exit(-1);
    }
}

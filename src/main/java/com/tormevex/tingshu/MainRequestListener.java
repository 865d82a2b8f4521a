/*
 * Result callback for a MainActivity request. Neither callback acts on its arguments, so success
 * and failure both leave the activity unchanged.
 */
package com.tormevex.tingshu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class MainRequestListener implements HttpModuleHandleListener {
    final MainActivity activity;

    MainRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onFail(Object tag, String desc) {

    }

    public void onComplete(Object tag, Object data) {

    }
}

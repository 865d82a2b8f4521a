/*
 * Result callback for MainActivity requests. Neither onFail nor onComplete reads its arguments or
 * touches the activity.
 */
package com.tormevex.tingshu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class MainSilentListener implements HttpModuleHandleListener {

    final MainActivity activity;

    MainSilentListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onFail(Object tag, String desc) {

    }

    public void onComplete(Object tag, Object data) {

    }
}

/*
 * When a browser screen finishes, reopens Tabhome unless an instance still exists that is not
 * finishing.
 */
package com.tormevex.tingshu;

import android.app.Activity;
import android.content.Context;

import com.tormevex.etool.listen.ListenerBrowserActivity;

class TabhomeFinishListener implements ListenerBrowserActivity.FinishListener {
    final Tabhome tabhome;

    TabhomeFinishListener(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    public void finish(Context context) {
        Tabhome old = Tabhome.getInstance();
        if (old == null || old.isFinishing()) {
            // The context must be an Activity; otherwise this cast throws ClassCastException.
            ActivityNavigator.openTabhome((Activity) context);
        }
    }
}

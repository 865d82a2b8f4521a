/*
 * Stores a successful update check result on Tabhome and passes it to handleUpdate; a failure
 * leaves the stored update unchanged.
 */
package com.tormevex.tingshu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.tingshu.dta.AppUpdate;

class TabhomeUpdateListener implements HttpModuleHandleListener {
    final Tabhome tabhome;

    TabhomeUpdateListener(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    public void onFail(Object tag, String desc) {

    }

    public void onComplete(Object tag, Object data) {
        // The update is stored first, so handleUpdate and later code see the same object.
        tabhome.appUpdate = (AppUpdate) data;
        tabhome.handleUpdate(tabhome.appUpdate);
    }
}

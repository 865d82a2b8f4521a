/*
 * Click handler that reopens the most recent article recorded by RecentDataMan, starting from the
 * Tabhome activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.RecentDataMan;

class TabhomeRecentClickListener implements View.OnClickListener {

    final Tabhome tabhome;

    TabhomeRecentClickListener(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    public void onClick(View v) {
        RecentDataMan.getDataMan().openLastActicle(tabhome);
    }
}

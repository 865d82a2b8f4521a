/*
 * Click handler that resumes the last article recorded by RecentDataMan, with Tabhome as the
 * starting activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.RecentDataMan;

class TabhomeResumeClickListener implements View.OnClickListener {

    final Tabhome tabhome;

    TabhomeResumeClickListener(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    public void onClick(View v) {
        RecentDataMan.getDataMan().openLastActicle(tabhome);
    }
}

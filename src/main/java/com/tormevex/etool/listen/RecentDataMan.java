/*
 * Keeps the one listen item opened last as JSON in the preferences. Each save replaces it, so the
 * item can be reopened in the browser later without a network call.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.text.TextUtils;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.util.ToastUtil;

/**
 * The listen item opened last, kept in the preferences.
 */
public class RecentDataMan extends SuperDataMan {

    private static final String LAST = "listen_last";
    private static RecentDataMan dataMan;

    private RecentDataMan() {
    }

    public synchronized static RecentDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RecentDataMan();
        }
        return dataMan;
    }

    public void saveLast(TataActicle acticle) {
        // Stores the whole item rather than its id, so reopening it needs no fetch.
        savePref(LAST, AppServices.getInstance().getGson().toJson(acticle));
    }

    public TataActicle getLast() {
        String json = getPref(LAST, "");
        // A missing key reads as empty and gives null, meaning nothing has been listened to yet.
        return TextUtils.isEmpty(json) ? null : AppServices.getInstance().getGson().fromJson(json, TataActicle.class);
    }

    /** Opens the last item in the browser; with none, says so. */
    public void openLastActicle(Activity activity) {
        TataActicle last = getLast();
        if (last == null) {
            ToastUtil.show(activity, "还没有收听记录");
            return;
        }
        // Passes the stored item, so the browser shows it directly and starts playing it.
        ListenerBrowserActivity.open(last, activity);
    }
}

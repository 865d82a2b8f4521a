/*
 * Reports native ad events on the index page to MonitorDataMan, keyed by the ad's creative id,
 * with one label for impressions and another for clicks.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.monitor.MonitorDataMan;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

class NativeAdEventListener implements TataNative.TataNativeEventListener {
    final IndexFragment fragment;

    NativeAdEventListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    public void onNativeImpression(View view, NativeResponse nr) {
        // Concatenating an empty string turns the creative id into the String key that transfer
        // takes.
        String adId = nr.getCreativeId() + "";
        MonitorDataMan.getDataMan().transfer(adId, "tingshuindex-index-impress");

    }

    public void onNativeClick(View view, NativeResponse nr) {
        String adId = nr.getCreativeId() + "";
        MonitorDataMan.getDataMan().transfer(adId, "tingshuindex-index-click");
    }
}

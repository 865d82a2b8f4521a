/*
 * Stand-in for the maker's native ad SDK (com.tormevex.sdk.nativeads), which can't be had here:
 * makes an ad row from the binder's layout and puts the ad's title and text in it.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TataNativeAdRenderer {

    private final ViewBinder binder;

    public TataNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    public void renderAdView(View view, NativeResponse response) {
        TextView title = (TextView) view.findViewById(binder.titleId);
        if (title != null) {
            title.setText(response.getTitle());
        }
        TextView text = (TextView) view.findViewById(binder.textId);
        if (text != null) {
            text.setText(response.getText());
        }
    }
}

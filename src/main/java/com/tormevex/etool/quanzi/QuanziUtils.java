package com.tormevex.etool.quanzi;

import android.app.Activity;
import android.view.View;

public class QuanziUtils {

    /** A long press on the view opens the quanzi index of the id. */
    public static void bindToQuanziIndex(View view, final Activity activity, final String id) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                QuanziForwardHelper.toQuanziIndexActivity(activity, id);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}

package com.tormevex.etool.book;

import android.content.Context;

public class DensityUtil {

    /**
     * Density-independent pixels to pixels for the screen's density, rounded.
     */
    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

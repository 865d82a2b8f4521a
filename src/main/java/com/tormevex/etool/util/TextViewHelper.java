/*
 * Applies the app-wide typeface from AppContextHolder to a TextView.
 */
package com.tormevex.etool.util;

import android.widget.TextView;

import com.tormevex.etool.AppContextHolder;

public class TextViewHelper {

    public static void applyStyle(TextView textView) {
        textView.setTypeface(AppContextHolder.getTypeface());
    }
}

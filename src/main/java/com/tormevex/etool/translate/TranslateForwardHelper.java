/*
 * Opens the translate screen from any activity.
 */
package com.tormevex.etool.translate;

import android.app.Activity;
import android.content.Intent;

public class TranslateForwardHelper {

    public static void toTranslateActivity(Activity source) {
        source.startActivity(new Intent(source, TranslateActivity.class));
    }
}

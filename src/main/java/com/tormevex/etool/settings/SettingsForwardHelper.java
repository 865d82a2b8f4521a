/*
 * Starts the settings screens from any activity.
 */
package com.tormevex.etool.settings;

import android.app.Activity;
import android.content.Intent;

public class SettingsForwardHelper {

    public static void toFeedActivity(Activity source) {
        source.startActivity(new Intent(source, FeedActivity.class));
    }

    public static void toFeedToMeActivity(Activity source) {
        // FeedToMeActivity is the only one here given a "title" extra.
        source.startActivity(new Intent(source, FeedToMeActivity.class).putExtra("title", "建议回复"));
    }

    public static void toUserEditActivity(Activity source) {
        source.startActivity(new Intent(source, UserEditActivity.class));
    }
}

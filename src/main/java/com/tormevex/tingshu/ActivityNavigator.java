/*
 * Starts the app's own screens with a shared pair of open animations, applies the close animation,
 * and opens external URLs; each method acts on the Activity passed in.
 */
package com.tormevex.tingshu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Helper methods for starting Activities
 */
public class ActivityNavigator {

    /**
     * Apply the close animation to an activity
     */
    public static void closeWithAnimation(Activity activity) {
        // Zero means the screen coming back has no enter animation. Android only honours this
        // override when it is called right after finish() or startActivity().
        activity.overridePendingTransition(0, R.anim.activity_close_out_anim);
    }

    /**
     * Open the Tabhome activity
     */
    public static void openTabhome(Activity ctx) {
        ctx.startActivity(new Intent(ctx, Tabhome.class));
        // This must directly follow startActivity so that these two animations replace the default
        // transition for this launch.
        ctx.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    /**
     * Open the settings activity
     */
    public static void openSettings(Activity ctx) {
        ctx.startActivity(new Intent(ctx, SettingActivity.class));
        ctx.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    /**
     * Open the setting list activity
     */
    public static void openSettingList(Activity ctx) {
        ctx.startActivity(new Intent(ctx, SettingListActivity.class));
        ctx.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. Uri.parse does not check the
     * text, and startActivity throws ActivityNotFoundException when no app can handle it.
     */
    public static void openUrl(Activity ctx, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ctx.startActivity(intent);
    }
}

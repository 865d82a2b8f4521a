package com.tormevex.etool.comment;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the comments of the given types (comma separated) that a person wrote, or those answering
 * the person; an empty or "null" userId is the signed-in user.
 */
public class CommentNavigator {

    public static void openPosts(Activity activity, String types, String userId) {
        open(activity, types, userId, false, "发帖");
    }

    public static void openReplies(Activity activity, String types, String userId) {
        open(activity, types, userId, true, "回帖");
    }

    /**
     * The title extra is what ListScreenActivity shows in its title row.
     */
    private static void open(Activity activity, String types, String userId, boolean replies, String title) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("types", types);
        intent.putExtra("userId", userId);
        // false lists what the person wrote; true lists what answers them.
        intent.putExtra("replies", replies);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

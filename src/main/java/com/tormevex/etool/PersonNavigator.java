/*
 * Turns a person's id and a sub name into a screen. The root sub name opens QuanziForwardHelper's
 * index for the id, and any other sub name opens that person's posts, with the sub name used as
 * the comment types. Both friends methods start FriendListActivity and differ only in the boolean
 * "to" extra.
 */
package com.tormevex.etool;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.comment.CommentNavigator;
import com.tormevex.etool.quanzi.FriendListActivity;
import com.tormevex.etool.quanzi.QuanziForwardHelper;

/**
 * Opens what belongs to a person: the page itself (SUB_NAME_ROOT), the comments of one type (any
 * other sub name), or the people lists.
 */
public class PersonNavigator {

    public static final String SUB_NAME_ROOT = "root";

    public static void openPersonPage(Activity activity, Long userId, String name, String subName) {
        if (SUB_NAME_ROOT.equals(subName)) {
            QuanziForwardHelper.toQuanziIndexActivity(activity, String.valueOf(userId));
        } else {
            // String.valueOf turns a null userId into "null", which the comment list takes as the
            // signed-in user.
            CommentNavigator.openPosts(activity, subName, String.valueOf(userId));
        }
    }

    public static void openPersonFriends(Activity activity, String userId, String title, String type) {
        openFriends(activity, userId, title, false);
    }

    public static void openPersonToFriends(Activity activity, String userId, String title, String type) {
        openFriends(activity, userId, title, true);
    }

    private static void openFriends(Activity activity, String userId, String title, boolean to) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        intent.putExtra("to", to);
        activity.startActivity(intent);
    }
}

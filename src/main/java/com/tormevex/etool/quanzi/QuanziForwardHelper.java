/*
 * Opens the people and topic screens, each by an explicit intent started from the given activity.
 * Extras carry what each screen reads: userId for the person page, title for the topic list, and
 * code with title for one topic's articles.
 */
package com.tormevex.etool.quanzi;

import android.app.Activity;
import android.content.Intent;

public class QuanziForwardHelper {

    /** The person's page; a null userId is the signed-in user's own page. */
    public static void toQuanziIndexActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, QuanziIndexActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    public static void toSocialMsgTabActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SocialMsgTabActivity.class));
    }

    public static void toTopicCategoryActivity(Activity activity) {
        Intent intent = new Intent(activity, TopicCategoryActivity.class);
        intent.putExtra("title", "全部话题");
        activity.startActivity(intent);
    }

    public static void toTopicByCategoryActivity(Activity activity, String code, String title) {
        Intent intent = new Intent(activity, TopicByCategoryActivity.class);
        // TopicByCategoryActivity reads code back to load and cache that topic's articles.
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

/*
 * Reports a page_loaded analytics event with the page name, using the application context.
 */
package com.tormevex.etool;

import com.umeng.analytics.MobclickAgent;

public class PageStat {

    public static void onPageLoaded(String page) {
        MobclickAgent.onEvent(AppContextHolder.getContext(), "page_loaded", page);
    }
}

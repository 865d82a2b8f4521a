/*
 * Opens the Tata collection list with the "book" code and the books title.
 */
package com.tormevex.etool.book;

import android.app.Activity;

import com.tormevex.etool.etata.TataForwardHelper;

/**
 * Starts the book screens.
 */
public class BookForwardHelper {

    public static void toBookTopActivity(Activity activity) {
        TataForwardHelper.toTataCollectionListActivity(activity, "book", "图书");
    }
}

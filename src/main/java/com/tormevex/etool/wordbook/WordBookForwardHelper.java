package com.tormevex.etool.wordbook;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry points that open the word book.
 */
public class WordBookForwardHelper {

    public static void toWordBookActivity(Activity source) {
        // The title extra names the screen.
        source.startActivity(new Intent(source, WordBookActivity.class).putExtra("title", "单词本"));
    }

    /** The discovery page's word book entry: the same word book. */
    public static void toWordBookMenuActivity(Activity source) {
        toWordBookActivity(source);
    }
}

/*
 * Reuses the collection detail screen, passing it a TataActicle that carries only the book id and
 * a fixed title as the collection extra.
 */
package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;
import com.tormevex.etool.etata.NewTataCollectionDetailActivity;
import com.tormevex.etool.etata.TataActicle;

/**
 * A book's items: the collection detail screen for a book known only by its id.
 */
public class BookDetailActivity extends NewTataCollectionDetailActivity {

    public static void openBookDetail(Long id, Activity activity) {
        TataActicle book = new TataActicle();
        book.setId(id);
        book.setTitle("图书");
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("collection", book);
        activity.startActivity(intent);
        // The transition must come right after startActivity to apply to this start.
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}

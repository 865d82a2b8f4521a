package com.tormevex.etool.etata;

import android.app.Activity;
import android.os.Bundle;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.read.ReadBrowserActivity;

/**
 * Base of the etata list screens of articles: the "code" extra names the list, the "category"
 * extra is the title; a tap opens the article by its type.
 */
public abstract class TataActicleListActivity extends ListScreenActivity<TataActicle> {

    protected String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that code is set if the base screen calls loadCache or
        // load while it is being created.
        code = getIntent().getStringExtra("code");
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the title comes from the extra and not from the base
        // screen.
        titleText.setText(getIntent().getStringExtra("category"));
    }

    /**
     * Opens an article by its type (listen, read, baike, radio, book); another type opens nothing.
     */
    public static void openActicle(TataActicle acticle, Activity activity) {
        // The type is matched ignoring case. Listen items pass the whole item; every other type
        // passes only its id.
        String type = acticle.getType();
        if ("listen".equalsIgnoreCase(type)) {
            ListenerBrowserActivity.open(acticle, activity);
        } else if ("read".equalsIgnoreCase(type)) {
            ReadBrowserActivity.open(acticle.getId(), activity);
        } else if ("baike".equalsIgnoreCase(type)) {
            BaikeDetailActivity.open(acticle.getId(), activity);
        } else if ("radio".equalsIgnoreCase(type)) {
            RadioBrowserActivity.openById(acticle.getId(), activity);
        } else if ("book".equalsIgnoreCase(type)) {
            BookDetailActivity.openBookDetail(acticle.getId(), activity);
        }
    }

    @Override
    protected void onItemClick(TataActicle item) {
        openActicle(item, this);
    }

    @Override
    protected String rowTitle(TataActicle item) {
        return item.getTitle();
    }

    @Override
    protected String rowSubtitle(TataActicle item) {
        return item.getSubtitle();
    }

    @Override
    protected String rowImage(TataActicle item) {
        return item.getImgUrl();
    }
}

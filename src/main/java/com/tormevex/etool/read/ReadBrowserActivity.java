/*
 * Takes an article from the "acticle" extra or fetches one by the "id" extra. show then marks it
 * as a favourite if its id is among the stored favourites, and fills the views. The favour button
 * flips the flag and saves the whole article through ReadDataMan.save, so unmarking keeps a stored
 * copy with flag 0 rather than removing it.
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ImageLoader;

/**
 * Shows one article, handed over whole or fetched by id; its favour button marks or unmarks it
 * and keeps it on the device, which is where ReadFavorListActivity finds it.
 */
public class ReadBrowserActivity extends EToolActivity {

    private ReadActicle acticle;
    private TextView favorBtn;
    private TextView desc;

    public static void open(ReadActicle acticle, Activity activity) {
        Intent intent = new Intent(activity, ReadBrowserActivity.class);
        intent.putExtra("acticle", acticle);
        activity.startActivity(intent);
    }

    public static void open(Long id, Activity activity) {
        Intent intent = new Intent(activity, ReadBrowserActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_browser);
        desc = (TextView) findViewById(R.id.desc);
        favorBtn = (TextView) findViewById(R.id.favorBtn);
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acticle != null) {
                    // Flips between 1 and 0; any other stored value counts as not a favourite and
                    // becomes 1.
                    acticle.setIsFavor(acticle.getIsFavor() == 1 ? 0 : 1);
                    // Saving replaces the stored copy with this id, so the flag just set is what
                    // listFavors sees next.
                    ReadDataMan.getReadDataMan().save(acticle);
                    showFavor();
                }
            }
        });

        ReadActicle given = (ReadActicle) getIntent().getSerializableExtra("acticle");
        if (given != null) {
            show(given);
            return;
        }
        // Shown until the fetch answers; show clears it.
        desc.setText("正在加载...");
        ReadDataMan.getReadDataMan().getActicle((Long) getIntent().getSerializableExtra("id"),
                new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object tag, String msg) {
                        desc.setText("加载失败");
                    }

                    @Override
                    public void onComplete(Object tag, Object data) {
                        show((ReadActicle) data);
                    }
                });
    }

    private void show(ReadActicle item) {
        acticle = item;
        // The stored favourites decide the mark: a match by id sets 1. A stored copy with flag 0
        // is not in listFavors, so it leaves the item's own flag as it came.
        for (ReadActicle favor : ReadDataMan.getReadDataMan().listFavors()) {
            if (favor.getId().equals(item.getId())) {
                item.setIsFavor(1);
            }
        }
        desc.setText("");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.subtitle)).setText(item.getSubtitle());
        ((TextView) findViewById(R.id.content)).setText(item.getContent());
        ImageLoader.load((ImageView) findViewById(R.id.mainimage), item.getImgUrl(), 20);
        showFavor();
    }

    private void showFavor() {
        favorBtn.setText(acticle.getIsFavor() == 1 ? "已收藏" : "收藏");
    }
}

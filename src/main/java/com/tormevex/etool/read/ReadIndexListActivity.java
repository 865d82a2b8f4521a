/*
 * Resolves the day before the inherited screen is built, then sets the title and a favourites
 * button, and adds a history header for today only. loadCache and load pass the day to
 * ReadDataMan, which uses it in both the query and the cache key.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.DateFormatter;

import java.util.List;

/**
 * The English reading of a day ("day" extra, today without it): its categories, each opening
 * ReadListActivity. Without a day a history row leads to the past days; the title row's button
 * opens the favourites.
 */
public class ReadIndexListActivity extends ListScreenActivity<ReadCategory> {

    private String day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the day is ready for loadCache and load.
        day = getIntent().getStringExtra("day");
        boolean today = TextUtils.isEmpty(day);
        if (today) {
            // Today is turned into the same day string form, so today's categories share a cache
            // with that day when it is opened through the extra.
            day = DateFormatter.formatDay(System.currentTimeMillis());
        }
        super.onCreate(savedInstanceState);
        // The title shows the day only when the day came from the extra.
        titleText.setText(today ? "英语阅读" : "英语阅读(" + day + ")");
        showRightButton("收藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadForwardHelper.toReadFavorListActivity(ReadIndexListActivity.this);
            }
        });
        if (today) {
            Button historyBtn = new Button(this);
            historyBtn.setText("往期阅读");
            historyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadForwardHelper.toReadIndexListHistoryActivity(ReadIndexListActivity.this);
                }
            });
            // The header sits above the rows and is added only on today's screen; past days do not
            // offer the history row.
            listView.addHeaderView(historyBtn);
        }
    }

    @Override
    protected List<ReadCategory> loadCache() {
        return ReadDataMan.getReadDataMan().loadCategoryCache(day);
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        ReadDataMan.getReadDataMan().listCategories(day, listener);
    }

    @Override
    protected void onItemClick(ReadCategory item) {
        ReadForwardHelper.toReadListActivity(item, this);
    }

    @Override
    protected String rowTitle(ReadCategory item) {
        return item.getTitle();
    }
}

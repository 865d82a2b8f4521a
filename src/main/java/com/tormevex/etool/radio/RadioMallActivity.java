/*
 * Fills the inherited list screen from RadioDataMan: loadCache returns the stored topics and load
 * asks the server for fresh ones.
 */
package com.tormevex.etool.radio;

import android.widget.ArrayAdapter;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen of the radio topics, drawn by TopicAdapter; a tap opens the radio.
 */
public class RadioMallActivity extends ListScreenActivity<Topic> {

    @Override
    protected ArrayAdapter<Topic> createAdapter() {
        return new TopicAdapter<Topic>(this, new ArrayList<Topic>());
    }

    @Override
    protected List<Topic> loadCache() {
        return RadioDataMan.getDataMan().loadTopicsCache();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        RadioDataMan.getDataMan().listTopics(listener);
    }

    @Override
    protected void onItemClick(Topic item) {
        // A topic's id is treated as a radio id, so the browser fetches that radio from the server
        // instead of receiving it whole.
        RadioBrowserActivity.openById(item.getId(), this);
    }

    @Override
    protected String rowTitle(Topic item) {
        return item.getTitle();
    }
}

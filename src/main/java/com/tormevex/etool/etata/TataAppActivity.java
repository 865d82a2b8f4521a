/*
 * Lists the family apps with TataDataMan's app cache and server list. Each row shows the app's
 * title, description and image. A tap hands the app's url to whatever handles ACTION_VIEW.
 */
package com.tormevex.etool.etata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * List screen of the family apps; a tap opens the app's page in the browser.
 */
public class TataAppActivity extends ListScreenActivity<TataApp> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a fixed title, because this screen gets no category extra as the article lists do.
        titleText.setText("家族应用");
    }

    @Override
    protected List<TataApp> loadCache() {
        return TataDataMan.getDataMan().loadTataAppCache();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listTataApp(listener);
    }

    @Override
    protected void onItemClick(TataApp item) {
        // The url goes to the system as an ACTION_VIEW intent. If no installed app handles it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
    }

    @Override
    protected String rowTitle(TataApp item) {
        return item.getTitle();
    }

    @Override
    protected String rowSubtitle(TataApp item) {
        return item.getDesc();
    }

    @Override
    protected String rowImage(TataApp item) {
        return item.getImgUrl();
    }
}

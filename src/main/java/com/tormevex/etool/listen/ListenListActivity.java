package com.tormevex.etool.listen;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.etata.TataActicle;

import java.util.List;

/**
 * List screen of the user's favourite listen items, or of the downloaded ones with the "download"
 * extra; a tap opens the item again.
 */
public class ListenListActivity extends ListScreenActivity<TataActicle> {

    @Override
    protected List<TataActicle> loadCache() {
        ListenDataMan man = ListenDataMan.getListenDataMan();
        return getIntent().getBooleanExtra("download", false) ? man.listDownloads() : man.listFavors();
    }

    /** The items are kept on this device, so the refresh reads them again. */
    @Override
    protected void load(HttpModuleHandleListener listener) {
        listener.onComplete(null, loadCache());
    }

    @Override
    protected void onItemClick(TataActicle item) {
        ListenerBrowserActivity.open(item, this);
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

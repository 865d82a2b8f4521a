package com.tormevex.etool.listen;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.etata.TataActicleListActivity;

import java.util.List;

/**
 * List screen of the user's favourite listen items, or of the downloaded ones with the "download"
 * extra ("category" is the title); a tap opens the item again.
 */
public class ListenListActivity extends TataActicleListActivity {

    @Override
    protected List<TataActicle> loadCache() {
        ListenDataMan man = ListenDataMan.getListenDataMan();
        // A missing "download" extra means favourites.
        return getIntent().getBooleanExtra("download", false) ? man.listDownloads() : man.listFavors();
    }

    /** The items are kept on this device, so the refresh reads them again. */
    @Override
    protected void load(HttpModuleHandleListener listener) {
        // Completes at once, with a null tag, on the calling thread.
        listener.onComplete(null, loadCache());
    }
}

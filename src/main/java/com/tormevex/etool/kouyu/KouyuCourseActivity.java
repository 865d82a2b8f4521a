/*
 * Reuses the menu list screen for the speaking courses, with its own cache and fetch. A tap opens
 * the course's articles by the course code, with the course title as their screen title.
 */
package com.tormevex.etool.kouyu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.etata.NewTataActicleMenuActivity;
import com.tormevex.etool.etata.TataActicleMenu;
import com.tormevex.etool.etata.TataDataMan;
import com.tormevex.etool.etata.TataForwardHelper;

import java.util.List;

/**
 * List screen of the speaking courses; a tap opens the course's articles.
 */
public class KouyuCourseActivity extends NewTataActicleMenuActivity {

    @Override
    protected List<TataActicleMenu> loadCache() {
        return TataDataMan.getDataMan().loadKouyuCourseIndex();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        TataDataMan.getDataMan().listKouyuCourseIndex(listener);
    }

    @Override
    protected void onItemClick(TataActicleMenu item) {
        // Courses are opened by code, not id, so a course with no code opens an empty list.
        TataForwardHelper.toKouyuCategoryActicleActivity(this, item.getCode(), item.getTitle());
    }
}

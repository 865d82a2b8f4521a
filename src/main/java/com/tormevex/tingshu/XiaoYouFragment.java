package com.tormevex.tingshu;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the tab fragments: each counts as an analytics page while it shows.
 */
public class XiaoYouFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the running subclass's simple name, so renaming a fragment class
        // renames its analytics page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}

/*
 * Shows a user's credit history in a list that is first filled from cached data, then from a
 * network request, and is fetched again on swipe-down. The activity's list is shared by reference
 * with UserCreditItemAdapter, so pullDatas replaces the contents in place and then notifies the
 * adapter. Both the swipe indicator and a separate animated image are cleared when a request
 * completes or fails.
 */
package com.tormevex.etool.user;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

public class UserCreditItemActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener {

    private boolean isFirst = true;
    private ListView commentList;
    private UserCreditItemAdapter adapter;

    /**
     * Shared with the adapter: replace its contents, not the reference, or the adapter keeps
     * showing the old list.
     */
    private List<UserCreditItem> list = new ArrayList<UserCreditItem>();

    private AnimationDrawable rocketAnimation;
    SwipeRefreshLayout mSwipeLayout;
    ImageView refreshDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to OK up front, so the caller receives OK whenever this screen closes.
        setResult(Activity.RESULT_OK);
        try {
            // Window features must be requested before setContentView, and the try keeps a
            // rejected request from stopping creation.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
        }
        setContentView(R.layout.usercredit_item_list);

        this.commentList = (ListView) this.findViewById(R.id.commentList);

        adapter = new UserCreditItemAdapter(this, list);
        commentList.setAdapter(adapter);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
        refreshDrawable = (ImageView) findViewById(R.id.refreshDrawable);

        refreshDrawable.setBackgroundResource(R.drawable.refreshdrawable);
        this.rocketAnimation = (AnimationDrawable) refreshDrawable.getBackground();
        // Starting and at once stopping leaves the image still rather than animating.
        rocketAnimation.start();
        rocketAnimation.stop();
    }


    public void pullDatas(List<UserCreditItem> ls) {
        // A null list is ignored, while an empty one clears the display.
        if (ls != null) {
            list.clear();
            list.addAll(ls);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadCacheData() {
        List<UserCreditItem> ls = UserDataMan.getUserDataMan().loadUserCreditItem();
        if (ls != null) {
            pullDatas(ls);
        }
    }

    public void refreshItems() {
        UserDataMan.getUserDataMan().listUserCreditItem(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object sender, Object data) {
                // The listener must deliver a List<UserCreditItem> or null; null leaves the list
                // unchanged but still ends the refresh.
                List<UserCreditItem> ls = (List<UserCreditItem>) data;
                pullDatas(ls);
                mSwipeLayout.setRefreshing(false);
                refreshDrawable.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Object sender, String desc) {
                try {
                    mSwipeLayout.setRefreshing(false);
                    refreshDrawable.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void loginBack(View v) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs only on the first resume, so returning to this screen keeps the shown data;
        // later updates come from swipe refresh.
        if (isFirst) {
            isFirst = false;
            loadCacheData();
            refreshItems();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRefresh() {
        refreshItems();
    }
}

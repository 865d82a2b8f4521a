/*
 * Builds the main screen: a pager with five tab pages, one tab button per page, a recent button, a
 * playing bar and an update bar. The current instance is kept in a static field for other code to
 * reach. Creation also registers a finish listener with the listen browser and asks for the latest
 * published version. Each resume schedules a refresh half a second later, and destroying the
 * screen can stop playback.
 */
package com.tormevex.tingshu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataDiscoveryFragment;
import com.tormevex.etool.etata.TataReadDiscoveryFragment;
import com.tormevex.etool.etata.TataSoicalFragment;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.etool.update.UpdateUtil;
import com.tormevex.etool.util.CommonUtil;
import com.tormevex.tingshu.dta.AppUpdate;
import com.tormevex.tingshu.dta.AppUpdateDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab home: five tabs in a ViewPager, the recent and playing buttons, and the update bar.
 */
public class Tabhome extends XiaoYouActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this screen, so a newer
     * screen is not lost when an older one is destroyed later.
     */
    static Tabhome instance;

    AppUpdate appUpdate;

    private ViewPager viewPager;
    private View playingBar;
    private Animation rotateAnimation;
    private final Handler handler = new Handler();

    public static Tabhome getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhome);
        instance = this;

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new IndexFragment());
        fragments.add(new TataDiscoveryFragment());
        fragments.add(new TataReadDiscoveryFragment());
        fragments.add(new TataSoicalFragment());
        fragments.add(new SettingsFragment());
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);

        int[] tabIds = {R.id.tabIndex, R.id.tabDiscovery, R.id.tabRead, R.id.tabSocial, R.id.tabMe};
        // The tab ids are in page order: the button at index i selects page i, so the id array and
        // the fragment list must change together.
        for (int i = 0; i < tabIds.length; i++) {
            // Copied into a final local so each listener keeps its own page number.
            final int page = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }

        findViewById(R.id.recentBtn).setOnClickListener(new TabhomeRecentClickListener(this));
        playingBar = findViewById(R.id.playingBar);
        playingBar.setOnClickListener(new TabhomeResumeClickListener(this));
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.play_rotate);
        // A linear interpolator keeps the rotation at constant speed, without easing at the start
        // and end of each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        ListenerBrowserActivity.setFinishListener(new TabhomeFinishListener(this));
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new TabhomeUpdateListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new TabhomeRefreshRunnable(this), 500);
    }

    /**
     * The playing bar turns while a listen item or a radio plays.
     */
    void updatePlayAnimation() {
        if (ListenMgr.isPlaying() || RadioMgr.isPlaying()) {
            playingBar.startAnimation(rotateAnimation);
        } else {
            playingBar.clearAnimation();
        }
    }

    /**
     * A newer version shows the update bar; its button downloads it.
     */
    void handleUpdate(AppUpdate update) {
        // When there is no newer version, the update bar stays as the layout left it.
        if (CommonUtil.hasNewVersion(update.getVerCode(), this)) {
            ((TextView) findViewById(R.id.updateText)).setText("发现新版本" + update.getVer());
            findViewById(R.id.updateBtn).setOnClickListener(new UpdateInfoClickListener(this, update));
            findViewById(R.id.updateBar).setVisibility(View.VISIBLE);
        }
    }

    void downloadApk(String fn) {
        // The URL comes from the appUpdate field, which must be set before this runs.
        UpdateUtil.download(this, appUpdate.getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Playback stops here unless the play-close setting was saved as false; with nothing saved
        // it defaults to true.
        if (SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true)) {
            ListenMgr.stop();
            RadioMgr.stop();
        }
    }
}

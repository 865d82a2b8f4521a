/*
 * Serves a list of fragments to a ViewPager, one page per entry. It also implements the page
 * change listener, whose callbacks do nothing.
 */
package com.tormevex.tingshu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference, so later changes to it reach the pager only after
        // notifyDataSetChanged.
        fragments = fragmentList;
    }

    public Fragment getItem(int position) {
        // With three fragments, position 3 returns null instead of throwing; a negative position
        // still throws.
        return position >= fragments.size() ? null : fragments.get(position); //防止崩溃
    }

    public int getCount() {
        return fragments.size();
    }


    public void onPageScrollStateChanged(int state) {

    }


    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    public void onPageSelected(int index) {
    }


}

/*
 * Base pager adapter that keeps one title per page and a fragments array of the same length, left
 * empty for subclasses to fill; the page count is the number of titles.
 */
package com.taobao.tongcheng.takeout.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class TaoFragmentPagerAdapter extends FragmentPagerAdapter {
    
    protected String[] titles;
    protected Fragment[] fragments;

    public TaoFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        fragments = new Fragment[titles.length];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public Fragment[] getFragment() {
        return fragments;
    }

    /**
     * Writes into the stored titles array, which is the caller's own array rather than a copy.
     */
    public void updateTitle(String title, int position){
        titles[position] = title;
    }
}

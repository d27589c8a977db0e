/*
 * Gives ViewPager tabs their count and titles from a title array and leaves getItem to subclasses.
 * The fragments array starts with one null slot per title, and getFragment returns that same
 * array.
 */
package com.taobao.tongcheng.takeout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class TaoFragmentPagerAdapter extends FragmentPagerAdapter {

    protected String[] titles;
    protected Fragment[] fragments;

    public TaoFragmentPagerAdapter(FragmentManager fm, String[] t) {
        super(fm);
        titles = t;
        fragments = new Fragment[t.length];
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
     * Overwrites the title in place; position must lie within the title array.
     */
    public void updateTitle(String t, int position) {
        titles[position] = t;
    }

}

/*
 * Pager adapter with a fixed page count and titles taken from the array given at construction,
 * plus a fragment array of the same length for subclasses to fill.
 */
package com.taobao.tongcheng.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class TaoFragmentPagerAdapter extends FragmentPagerAdapter {

	protected String[] titles;
	protected Fragment[] fragments;

	public TaoFragmentPagerAdapter(FragmentManager fm, String[] t) {
		super(fm);
		this.titles = t;
		this.fragments = new Fragment[t.length];
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}

	public Fragment[] getFragment() {
		return this.fragments;
	}

	public void updateTitle(String t, int position) {
		// position must lie within the original array, since the page count never changes.
		titles[position] = t;
	}


}

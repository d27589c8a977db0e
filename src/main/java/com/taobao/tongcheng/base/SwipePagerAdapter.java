package com.taobao.tongcheng.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager over a fixed number of pages whose fragments subclasses create on demand in getItem and
 * keep in mFragments, one slot per page.
 */
public abstract class SwipePagerAdapter extends FragmentStatePagerAdapter {

	protected Fragment[] mFragments;

	public SwipePagerAdapter(FragmentManager fm, int count) {
		super(fm);
		mFragments = new Fragment[count];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}
}

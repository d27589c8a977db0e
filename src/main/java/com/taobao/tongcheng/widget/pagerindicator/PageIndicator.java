package com.taobao.tongcheng.widget.pagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Indicator that is bound to a ViewPager and follows its page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public abstract void notifyDataSetChanged();

	/**
	 * The indicator is itself the pager's page-change listener. This setter gives other code a way
	 * to receive page events too.
	 */
	public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	public abstract void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param avatarCount
	 */
	public abstract void setViewPager(ViewPager view, int avatarCount);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * @param item
	 */
	public abstract void setCurrentItem(int item);

}

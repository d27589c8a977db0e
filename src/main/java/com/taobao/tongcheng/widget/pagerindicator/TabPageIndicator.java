/*
 * Keeps a row of tab views and a ViewPager in step in both directions. setViewPager makes this
 * indicator the pager's page-change listener and builds the tabs through notifyDataSetChanged.
 * setCurrentItem then stores mSelectedTabIndex, moves the pager, sets each tab's selected state
 * and posts a scroll that centres the marked tab. Pager turns come back through onPageSelected,
 * and onDraw reads mSelectedTabIndex to place the underline. setViewPager must run before
 * setCurrentItem, which throws while no pager is bound.
 */
package com.taobao.tongcheng.widget.pagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page titled with the adapter's page title. Tapping a tab
 * turns the pager to it, turning the pager marks its tab (selected state and an underline) and
 * scrolls it into view. When the adapter is an OrderPagerAdapter, a tab with new records shows
 * their count after its title. Page changes are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECTED = 0xFFFF6600;

	/**
	 * Holds the tabs in page order, so a tab's child index is its page index; the click listener
	 * and onDraw both rely on this.
	 */
	private final LinearLayout mTabLayout;
	private final Paint mLinePaint = new Paint();
	private final int mLineHeight;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * May point past the last tab if setCurrentItem gets such an item; onDraw then draws no
	 * underline, because getChildAt returns null out of range.
	 */
	private int mSelectedTabIndex;
	/**
	 * The pending centring scroll, kept so a newer selection can cancel it and a reattach can post
	 * it again; it sets this field to null once it has run.
	 */
	private Runnable mTabSelector;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int index = mTabLayout.indexOfChild(view);
			if (mViewPager != null && index >= 0) {
				mViewPager.setCurrentItem(index);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to the indicator's width, so the weighted tabs share that width
		// whenever they fit.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this line the underline would never be
		// drawn.
		setWillNotDraw(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mLineHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
		mLinePaint.setColor(COLOR_SELECTED);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		// Unhooks the previous pager so it stops calling this indicator.
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/**
	 * Rebuilds the tabs from the pager's adapter: titles, record counts and the marked tab.
	 */
	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			mTabLayout.addView(newTab(i, tabText(adapter, i)),
					new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}
		// Marks the tab of the pager's current page; this overwrites the clamped index set above.
		setCurrentItem(Math.max(0, mViewPager.getCurrentItem()));
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = mTabLayout.getChildAt(i);
			// Only the tab whose index equals item is scrolled into view; an item with no tab
			// scrolls nothing.
			boolean selected = (i == item);
			child.setSelected(selected);
			if (selected) {
				animateToTab(item);
			}
		}
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * Swipes reach the indicator here, so the marked tab follows the pager before the outside
	 * listener hears of the change.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabLayout.getChildAt(mSelectedTabIndex);
		if (tab != null) {
			int bottom = getHeight();
			// The bar spans the selected tab from left to right along the bottom edge and is
			// mLineHeight pixels tall.
			canvas.drawRect(tab.getLeft(), bottom - mLineHeight, tab.getRight(), bottom, mLinePaint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posts again a centring scroll that detaching removed before it could run.
		if (mTabSelector != null) {
			post(mTabSelector);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	private CharSequence tabText(PagerAdapter adapter, int position) {
		CharSequence title = adapter.getPageTitle(position);
		if (title == null) {
			title = "";
		}
		// A title "Orders" with 3 new records becomes "Orders(3)"; zero or fewer records leave the
		// title unchanged.
		if (adapter instanceof OrderPagerAdapter) {
			int records = ((OrderPagerAdapter) adapter).getNewRecordCount(position);
			if (records > 0) {
				return title + "(" + records + ")";
			}
		}
		return title;
	}

	private TextView newTab(int index, CharSequence text) {
		TextView tab = new TextView(getContext());
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The first matching state set wins, so the selected entry must come before the empty set,
		// which matches every other tab.
		tab.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { COLOR_SELECTED, COLOR_NORMAL }));
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tab.setPadding(pad, 0, pad, 0);
		tab.setBackgroundColor(Color.TRANSPARENT);
		tab.setFocusable(true);
		tab.setText(text);
		tab.setOnClickListener(mTabClickListener);
		return tab;
	}

	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			@Override
			public void run() {
				if (tabView != null) {
					// Centres the tab: a 200 px tab at left 500 in a 600 px wide indicator gives
					// 500 - (600 - 200) / 2 = 300.
					int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
					smoothScrollTo(scrollPos, 0);
				}
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}
}

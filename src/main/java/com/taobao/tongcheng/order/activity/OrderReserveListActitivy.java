/*
 * Shows reservations day by day through two linked ViewPagers: a calendar pager of WEEK_NUM_PAGES
 * week pages and a reserve pager of 35 day pages. onCreate wires both adapters and the today
 * button, then requests this week's records through OrderReserveBusiness, whose results go to a
 * ReserveListRequestListener. Every date change funnels into onDateChanged(int). That method
 * stores the selected date in DateUtils, moves the reserve pager, moves the calendar to the
 * matching week page and rebuilds the calendar pages.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.business.OrderReserveBusiness;
import com.taobao.tongcheng.order.fragment.ReservePagerFragment;
import com.taobao.tongcheng.order.adapter.CalendarGridWeekAdapter;
import com.taobao.tongcheng.order.helper.CalendarPagerFragment;

import unnamed.ReserveClickListener;
import unnamed.DateUtils;
import unnamed.ReserveListRequestListener;

public class OrderReserveListActitivy extends BaseActivity {
	/**
	 * Five week pages; the reserve pager's 35 pages are five weeks of seven days.
	 */
	private static final int WEEK_NUM_PAGES = 5;

	private GridView mGridWeek;
	private ViewPager mViewPagerCalendar;
	public PagerAdapter mPagerAdapterCalendar;
	private ViewPager mViewPagerReserve;
	private PagerAdapter mPagerAdapterReserve;

	private ImageButton mBtnToday;

	private CalendarGridWeekAdapter mWeekAdapter;

	private OrderReserveBusiness orderReserveBusiness;


	private static final String TAG = OrderReserveListActitivy.class.getName();

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_reserve_list);

		showActionBar("预订信息");

		// The extra must be a String or the cast throws; a missing extra leaves the id null. The
		// field is declared further down, which Java allows.
		localstoreId = (String)getIntent().getSerializableExtra("store_id");

		// setting for actionbar calendar
		mGridWeek = (GridView) findViewById(R.id.grid_week);
		// The labels start on Monday and end on Sunday.
		mWeekAdapter = new CalendarGridWeekAdapter(this, new String[] { "一", "二",
				"三", "四", "五", "六", "日" });
		mGridWeek.setAdapter(mWeekAdapter);

		mViewPagerCalendar = (ViewPager) findViewById(R.id.pager_calendar);
		mPagerAdapterCalendar = new CalendarSlidePagerAdapter(
				getSupportFragmentManager());
		mViewPagerCalendar.setAdapter(mPagerAdapterCalendar);

		// setting for reserve information
		mViewPagerReserve = (ViewPager) findViewById(R.id.pager_reserve);
		mPagerAdapterReserve = new ReserveSlidePagerAdapter(
				getSupportFragmentManager());
		mViewPagerReserve.setAdapter(mPagerAdapterReserve);
		// The listener field is set by its initializer when the object is constructed, so it is
		// already non-null here; the same holds for recordListener below.
		mViewPagerReserve.setOnPageChangeListener(onReservePageChangeListener);

		mBtnToday = (ImageButton) findViewById(R.id.title_action);
		mBtnToday.setVisibility(View.VISIBLE);
		mBtnToday.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_today_background));
		mBtnToday.setOnClickListener(new ReserveClickListener(this));

		orderReserveBusiness = new OrderReserveBusiness();
		orderReserveBusiness.setRemoteBusinessRequestListener(recordListener);
		String[] day = DateUtils.getWeekRange();
		// The records are fetched once, for the range given by the first two elements of
		// getWeekRange.
		orderReserveBusiness.getReserveRecord(localstoreId, day[0],day[1]);
		// This runs after both adapters are set, because it moves both pagers.
		onDateChanged(DateUtils.getToday());

	}

	ViewPager.OnPageChangeListener onReservePageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int position) {
			// Swiping the reserve pager updates the selected date and the calendar page in the
			// same way as picking a date.
			onDateChanged(position);
		}

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int a, float b, int c) {

		}
	};

	public void onDateChanged(String date) {
		// Turns the date string into a page index with DateUtils, then uses the same path as a
		// swipe.
		int position = DateUtils.indexOfDate(date);
		onDateChanged(position);
	}

	IRemoteBusinessRequestListener recordListener = new ReserveListRequestListener(this);

	private void onDateChanged(int position) {
		// The selected date is stored before the pagers move, so pages created or rebuilt below
		// read the new value.
		DateUtils.setSelectedDate(DateUtils.getDateByPosition(position));
		
		mViewPagerReserve.setCurrentItem(position);

		// keep the calendar week page in sync with the selected day
		int calc = DateUtils.getWeekIndex(position);
		// The calendar pager is moved only when the day falls on a different week page.
		if (calc != mViewPagerCalendar.getCurrentItem()) {
			mViewPagerCalendar.setCurrentItem(calc);
		}

		// Because getItemPosition returns POSITION_NONE, this discards and recreates every
		// calendar page fragment so that each one redraws for the new selection.
		mPagerAdapterCalendar.notifyDataSetChanged();
	}

	private String localstoreId;

	class ReserveSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ReserveSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			// Each day page gets the store id and its own index; the fragment derives everything
			// else from those.
			return ReservePagerFragment.newInstance(localstoreId, position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes any notifyDataSetChanged recreate every page instead
			// of keeping the existing fragments.
			return POSITION_NONE;
		}

		public int getCount() {
			// 35 equals WEEK_NUM_PAGES times seven, matching the five calendar week pages.
			return 35;
		}
	}

	class CalendarSlidePagerAdapter extends FragmentStatePagerAdapter {

		public CalendarSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			return CalendarPagerFragment.newInstance(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public int getCount() {
			// Must stay in step with the 35 reserve pages, since getWeekIndex maps reserve
			// positions onto these pages.
			return WEEK_NUM_PAGES;
		}
	}

}

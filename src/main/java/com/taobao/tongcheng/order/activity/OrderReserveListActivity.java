/*
 * Shows a store's reservation schedule as two linked pagers: a five-page week calendar strip and a
 * 35-page day pager with one page per day. onCreate resolves the store id from the intent.
 * initData then builds both pagers, sends one counted record request for the week range, and jumps
 * to today. Every date change funnels into onDateChanged(int), whether it comes from swiping the
 * day pager, the "today" menu item or the public onDateChanged(String). That method stores the
 * selected date in DateUtils, moves the day pager and moves the week pager to the matching week.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.base.SwipePagerAdapter;
import com.taobao.tongcheng.order.adapter.CalendarGridWeekAdapter;
import com.taobao.tongcheng.order.business.OrderReserveBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.helper.CalendarPagerFragment;
import com.taobao.tongcheng.order.fragment.OrderReservePagerFragment;

import unnamed.DateUtils;
import unnamed.LogUtils;
import unnamed.ReserveListRequestListener;

public class OrderReserveListActivity extends
		BaseActivity {
    /**
     * Used both as the log tag and as the page name returned by getPageName.
     */
    private final static String TAG = "OrderReserveList";
    /*
     * 五周，共35天
     */
	private final static int WEEK_NUM_PAGES = 5;
	private GridView mGridWeek;
	private ViewPager mViewPagerCalendar;
	public PagerAdapter mPagerAdapterCalendar;
	/**
	 * Day pager; its page positions are the date indexes that DateUtils converts to and from
	 * dates.
	 */
	private ViewPager mViewPagerReserve;
	private PagerAdapter mPagerAdapterReserve;
	private CalendarGridWeekAdapter mWeekAdapter;
	
	private OrderReserveBusiness orderReserveBusiness;
	private String mStoreId;
	// 商家信息
	private OrderStoreOutput mOrderStoreOutput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_reserve_list);
		if(getIntent()==null){
			showError(getString(R.string.zg_param_error));
			return;
		}
		try {
			// The "shopid" string extra wins; only when it is empty does the code fall back to the
			// serialized "mShop" store, which must carry a non-empty id, and only that path makes
			// a store name available.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("shopid"))) {
				mStoreId = getIntent().getStringExtra("shopid");
			}else{
				if(getIntent().getSerializableExtra("mShop")==null){
					showError(getString(R.string.zg_param_error));
					return;
				}
				mOrderStoreOutput = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
				if(TextUtils.isEmpty(mOrderStoreOutput.getId())){
					showError(getString(R.string.zg_param_error));
					return;
				}else{
					mStoreId= mOrderStoreOutput.getId();
				}
			}
		} catch (Exception e) {
			// A failed cast of "mShop" or any other exception ends setup with the same parameter
			// error, so initView and initData never run without a store id.
			LogUtils.error(TAG, e.getMessage());
			showError(getString(R.string.zg_param_error));
			return;
		}
		
		initView();
		initData();
	}
	
	@Override
	protected String getPageName() {
		return TAG;
	}
	
	private void initView() {
		showActionBar(getString(R.string.page_reserve));
	}
	
	private void initData() {
		mGridWeek = (GridView) findViewById(R.id.grid_week);
		mWeekAdapter = new CalendarGridWeekAdapter(this, 
				new String[] {"一","二","三","四","五","六","日"});
		mGridWeek.setAdapter(mWeekAdapter);
		
		// 初始化月份ViewPager
		mViewPagerCalendar = (ViewPager) findViewById(R.id.pager_calendar);
		mPagerAdapterCalendar = new CalendarSlidePagerAdapter(getSupportFragmentManager(), WEEK_NUM_PAGES);
		mViewPagerCalendar.setAdapter(mPagerAdapterCalendar);
		
		// With five week pages, a limit of four keeps all of them alive, so changing weeks never
		// rebuilds a calendar fragment.
		mViewPagerCalendar.setOffscreenPageLimit(WEEK_NUM_PAGES-1);
		
		// 初始化日期档期Viewpager
		mViewPagerReserve = (ViewPager) findViewById(R.id.pager_reserve);
		// 35 day pages match five weeks of seven days; the limit of 34 below keeps every day
		// fragment alive at once.
		mPagerAdapterReserve = new ReserveSlidePagerAdapter(getSupportFragmentManager(), 35);
		mViewPagerReserve.setAdapter(mPagerAdapterReserve);
		mViewPagerReserve.setOnPageChangeListener(onReservePageChangeListener);
		mViewPagerReserve.setOffscreenPageLimit(34);
		
		orderReserveBusiness = new OrderReserveBusiness();
        // The listener is set before the request so the reply reaches recordListener;
        // initRequestCount(1) marks this single request as pending while loading shows.
        orderReserveBusiness.setRemoteBusinessRequestListener(recordListener);
        String[] ranges = DateUtils.getWeekRange();
        showLoading();
        initRequestCount(1);
        orderReserveBusiness.getReserveRecord(mStoreId,ranges[0], ranges[1]);
		
		// Runs last because onDateChanged needs both pagers and the calendar adapter in place.
		onDateChanged(DateUtils.getToday());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the listeners keeps a late reply or page event from reaching this destroyed
		// activity.
		if(orderReserveBusiness!=null){
			orderReserveBusiness.setRemoteBusinessRequestListener(null);
			orderReserveBusiness=null;
		}
		if(mPagerAdapterCalendar!=null){
			mPagerAdapterCalendar=null;
		}
		if(mViewPagerCalendar!=null){
			mViewPagerCalendar=null;
		}
		if(mGridWeek!=null){
			mGridWeek=null;
		}
		if(mViewPagerReserve!=null){
			mViewPagerReserve.setOnPageChangeListener(null);
			mViewPagerReserve=null;
		}
		if(mPagerAdapterReserve!=null){
			mPagerAdapterReserve=null;
		}
		if(mOrderStoreOutput!=null){
			mOrderStoreOutput=null;
		}
		if(recordListener!=null){
			recordListener = null;
		}
		if(onReservePageChangeListener!=null){
			onReservePageChangeListener = null;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zg_today, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_reserve_today:
			//触发date改变,重置reserve的状态,并跳到今天
			onDateChanged(DateUtils.getToday());
			break;
		default:
		    break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void onDateChanged(String date) {
		onDateChanged(DateUtils.indexOfDate(date));
	}
	 //触发date改变,重置reserve的状态,并跳到查询的日期
	private void onDateChanged(int dateIndex) {
		DateUtils.setSelectedDate(DateUtils.getDateByPosition(dateIndex));
		
		// When the page really changes, the ViewPager calls onReservePageChangeListener, which
		// re-enters here with the same index; on that pass the pager is already on that page, so
		// no further callback fires.
		mViewPagerReserve.setCurrentItem(dateIndex);
		
		int weekIndex = DateUtils.getWeekIndex(dateIndex);
		if(weekIndex != mViewPagerCalendar.getCurrentItem()) {
			mViewPagerCalendar.setCurrentItem(weekIndex);
		}
		
		// Because getItemPosition returns POSITION_NONE, this makes the calendar pager fetch each
		// page again through getItem, which returns the cached fragment for that position.
		mPagerAdapterCalendar.notifyDataSetChanged();
	}
	
	ViewPager.OnPageChangeListener onReservePageChangeListener =
	            new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
	            // A swipe goes through the same path as the menu, so the week strip and selected
	            // date follow the swiped day.
	            onDateChanged(position);
	        }
	
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {}
	        @Override
	        public void onPageScrollStateChanged(int arg0) {}
	}
	;
	 /**
     * 档期的日期滑动viewpager
     */
	class ReserveSlidePagerAdapter extends SwipePagerAdapter {
		public ReserveSlidePagerAdapter(FragmentManager fm, int count) {
			super(fm, count);
		}

		@Override
		public Fragment getItem(int position) {
			// Each day fragment is built once and cached; the store name falls back to "" when
			// only "shopid" was given or the store has no name.
			if(mFragments[position] == null) {
			    if(mOrderStoreOutput!=null&&mOrderStoreOutput.getName()!=null){
			        mFragments[position] = OrderReservePagerFragment.newInstance(mStoreId,mOrderStoreOutput.getName(), position);
			    }else{
			        mFragments[position] = OrderReservePagerFragment.newInstance(mStoreId,"", position);
			    }
				
			}
			return mFragments[position];
		}
		@Override
		public int getItemPosition(Object object) {
			// 返回POSITION_NONE，数据变化时强制刷新页面
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}
	}
	
	class CalendarSlidePagerAdapter extends SwipePagerAdapter {

		public CalendarSlidePagerAdapter(FragmentManager fm, int count) {
			super(fm, count);
		}

		@Override
		public Fragment getItem(int position) {
			if(mFragments[position] == null) {
				// The page position is passed on as the week index, 0 to 4.
				mFragments[position] = CalendarPagerFragment.newInstance(position);
			}
			return mFragments[position];
		}
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}
	}
	
	/**
	 * Created in the field initializer, so it already exists when initData registers it.
	 */
	private IRemoteBusinessRequestListener recordListener = new ReserveListRequestListener(this);
}

/*
 * Shows a shop's takeout orders in three swipeable tabs, each backed by an order-list fragment for
 * the shop id taken from the launching intent. onCreate checks the "mShop" extra before building
 * anything. It then wires MainAdapter into the ViewPager and the ViewPager into the
 * TabPageIndicator. The adapter builds each tab's fragment on first request and reuses it after
 * that, and the search menu item hands the same shop object to TakeoutOrderSearchActivity.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.MenuItem;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.fragment.TakeoutOrderFragment;
import com.taobao.tongcheng.fragment.TakeoutUCOrderFragment;
import com.taobao.tongcheng.takeout.adapter.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import unnamed.LogUtils;
import unnamed.PageTracker;

/**
 * 订单管理列表
 */
public class TakeoutOrderListActivity extends BaseActivity implements OnPageChangeListener{

	public static final String TAG = "TakeoutOrderList";

	@Override
	public String getPageName() {
		return TAG;
	}
	private MainAdapter mAdapter;
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private TakeoutShopOutput mShop;
	private long mShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The "load" event started here is ended in MainAdapter.getItem, once a tab fragment has
		// been handed to the pager.
		PageTracker.getInstance().startEvent(this.getPageName(), "load");

		setContentView(R.layout.takeout_activity_order_main);
		showActionBar(getString(R.string.action_takeout_order));
		
		try {
			mShop = (TakeoutShopOutput)this.getIntent().getSerializableExtra("mShop");
			// A missing extra, a failed cast or a shop id below 1 shows the parameter error and
			// returns before the pager is built, so mAdapter, mViewPager and mIndicator stay null.
			if(mShop == null || mShop.getShopId() < 1){
				showError(getString(R.string.zg_param_error));
				return;
			}
			mShopId=mShop.getShopId();
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			showError(getString(R.string.zg_param_error));
			return;
		}

		mViewPager = (ViewPager) findViewById(R.id.takeout_order_pager);
		// Titles are given in tab order and must line up with the index branches in getItem: 0
		// confirming, 1 delivery, 2 all.
		mAdapter = new MainAdapter(getSupportFragmentManager(), new String[] {
				getString(R.string.trade_title_confirming), 
				getString(R.string.trade_title_delivery), 
				getString(R.string.trade_title_all), });

		// Keeps one page on each side of the current tab loaded, so with three tabs the middle tab
		// has both neighbours ready.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);

		mIndicator = (TabPageIndicator) findViewById(R.id.takeout_order_indicator);
		mIndicator.setViewPager(mViewPager);
		// Page-change events reach this activity through the indicator, and its three listener
		// methods take no action.
		mIndicator.setOnPageChangeListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {

		case R.id.menu_search:
			Intent i = new Intent(this, TakeoutOrderSearchActivity.class);
			// Passes the shop under the same "mShop" key that TakeoutOrderSearchActivity reads and
			// checks.
			i.putExtra("mShop", mShop);
			startActivity(i);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
	class MainAdapter extends TaoFragmentPagerAdapter {

		public MainAdapter(FragmentManager fm, String[] t) {
			super(fm, t);
		}

		@Override
		public Fragment getItem(int arg0) { 

			// Fragments are cached in the inherited array, so each index is built once. Index 0
			// uses TakeoutUCOrderFragment, index 1 filters by CONFIRMED status, and any other
			// index asks for ALL statuses. All three pass AllShopOrder.NO.
			if (fragments[arg0] == null) { 
				if (arg0 == 0) {
					fragments[arg0] = TakeoutUCOrderFragment.newInstance(mShopId, TakeoutOrderRequestEnum.AllShopOrder.NO.value); 
				} else if(arg0 == 1) {
					fragments[arg0] = TakeoutOrderFragment.newInstance(mShopId, 
							TakeoutOrderRequestEnum.OrderStatus.CONFIRMED.value, 
							TakeoutOrderRequestEnum.AllShopOrder.NO.value); 
				} else {
					fragments[arg0] = TakeoutOrderFragment.newInstance(mShopId, 
							TakeoutOrderRequestEnum.OrderStatus.ALL.value, 
							TakeoutOrderRequestEnum.AllShopOrder.NO.value); 
				}
			}

			// Runs on every getItem call, including calls that return a cached fragment.
			PageTracker.getInstance().endEvent(
					TakeoutOrderListActivity.this.getPageName(),
					"load");
			return fragments[arg0];
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		mViewPager = null;
		mIndicator = null;
		mShop = null;
	}

}

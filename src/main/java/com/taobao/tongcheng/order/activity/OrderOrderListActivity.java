/*
 * Shows a store's orders in two tabs, today and history, using a ViewPager linked to a
 * TabPageIndicator. onCreate takes the store id either from the "shopid" extra or from a
 * serialized "mShop" store. The "mShop" path also sets isOwn when the serve type is 5. The pager
 * is set up only once an id has been found. The adapter creates each tab's OrderOrderFragment
 * lazily, passing the tab index, the store id and isOwn.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.base.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.fragment.OrderOrderFragment;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import unnamed.LogUtils;

/**
 * 订单列表
 */
public class OrderOrderListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	public static final String TAG = "OrderOrderList";
	
	private MainAdapter mAdapter;

	private String mStoreId;// shop id
    //是否为商家自己的店铺
	private boolean isOwn = false;

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zg_activity_fragment);
		showActionBar(getString(R.string.order_order_manager));

		if (getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			try {
				// The "shopid" extra takes precedence over "mShop". With neither extra, mStoreId
				// stays null and no pager is set up.
				if(getIntent().hasExtra("shopid")){
					mStoreId = getIntent().getStringExtra("shopid");
				}else if (getIntent().getSerializableExtra("mShop") != null) {
                    OrderStoreOutput mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
                    //判断是不是商家自己的店铺
                    if(mStore.getServeType() == 5){
                        isOwn = true;
                    }else{
                        isOwn = false;
                    }
					mStoreId = mStore.getId();
				}
			} catch (Exception e) {
				LogUtils.log(TAG, e.getMessage());
				showError(getString(R.string.zg_param_error));
				// Returning here stops initData from running after a bad extra.
				return;
			}

			if (mStoreId != null) {
				initData();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		final ViewPager pager = (ViewPager) findViewById(R.id.zg_activity_fragment_pager);
		// With one offscreen page on each side, both tabs of the two-page pager stay alive.
		pager.setOffscreenPageLimit(1);

		mAdapter = new MainAdapter(getSupportFragmentManager(),
				new String[] { getString(R.string.order_today), getString(R.string.order_history) });
		pager.setAdapter(mAdapter);

		final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.zg_activity_fragment_indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
	}

	/**
	 * The superclass is not called, so no instance state is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	class MainAdapter extends TaoFragmentPagerAdapter {

		public MainAdapter(FragmentManager fm, String[] title) {
			super(fm, title);
		}

		@Override
		public Fragment getItem(int position) {
			LogUtils.log(TAG, "getItem");
			// Fragments are cached in the adapter's fragments array. Position 0 gets type 0
			// (today) and any other position gets type 1 (history).
			if (fragments[position] == null) {
				if (position == 0) {
					fragments[position] = OrderOrderFragment.newInstance(0, mStoreId,isOwn);
				} else {
					fragments[position] = OrderOrderFragment.newInstance(1, mStoreId,isOwn);
				}
			}
			return fragments[position];
		}
	}
}

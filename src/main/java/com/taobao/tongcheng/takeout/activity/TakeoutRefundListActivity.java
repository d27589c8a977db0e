package com.taobao.tongcheng.takeout.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.fragment.TakeoutRefundFragment;
import com.taobao.tongcheng.takeout.adapter.TaoFragmentPagerAdapter;
import com.taobao.tongcheng.takeout.bean.TakeoutRefundEnum;
import com.taobao.tongcheng.widget.pagerindicator.TabPageIndicator;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.AccountManager;
import unnamed.LogUtils;

/**
 * 外卖售后服务-退款列表
 */
public class TakeoutRefundListActivity extends BaseActivity {

	public static final String TAG = "TakeoutRefundList";

	private MainAdapter mAdapter;
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;

	private long mSellerId;
	private long mShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_takeout_refund_list);
		showActionBar(getString(R.string.action_refund_title));

		// showError does not end onCreate, so the pager is still built even when the account or
		// shop id is missing.
		initData();

		mViewPager = (ViewPager) findViewById(R.id.takeout_refundorder_pager);
		mAdapter = new MainAdapter(getSupportFragmentManager(), new String[] {
				getString(R.string.refund_precess),
				getString(R.string.refund_finish), });
		// With two tabs, a limit of 1 keeps both fragments alive while switching.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);

		mIndicator = (TabPageIndicator) findViewById(R.id.takeout_refundorder_indicator);
		mIndicator.setViewPager(mViewPager);
	}

	private void initData() {
		AccountOption accountOption = AccountManager.getInstance().getAccount();
		if (accountOption != null
				&& !TextUtils.isEmpty(accountOption.getSellerId())) {
			mSellerId = NumberUtils.toLong(accountOption.getSellerId());

			try {
				// getLongExtra returns the default 0 when "shopid" is absent or not stored as a
				// long. Only values of at least 1 are accepted.
				mShopId = getIntent().getLongExtra("shopid", 0L);
				if (mShopId < 1L) {
					showError(getString(R.string.zg_param_error));
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
				showError(getString(R.string.zg_param_error));
			}
		} else {
			showError(getString(R.string.zg_param_error));
		}
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	/**
	 * Not calling super keeps view and fragment state out of the bundle, so after recreation the
	 * pager builds its fragments anew.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		mIndicator = null;
	}

	class MainAdapter extends TaoFragmentPagerAdapter {

		public MainAdapter(FragmentManager fm, String[] t) {
			super(fm, t);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Fragments are created once per position and cached in fragments[]. Each tab passes
			// only one non-zero id, either the shop id or the seller id.
			if (fragments[arg0] == null) {
				if (arg0 == 0) {
					// 处理中：店铺ID
					fragments[arg0] = TakeoutRefundFragment.newInstance(
							mShopId, 0L,
							TakeoutRefundEnum.RefundStatus.REFUND_WAITING.value);
				} else {
					// 已完成：卖家ID
					fragments[arg0] = TakeoutRefundFragment.newInstance(0L,
							mSellerId,
							TakeoutRefundEnum.RefundStatus.REFUND_SUCCESS.value);
				}
			}
			return fragments[arg0];
		}
	}
}

/*
 * Finds the store id and hosts an OrderCouponListFragment for that store. The id comes from the
 * "shopid" extra, or else from the id of the OrderStoreOutput in "mShop". A missing intent or an
 * empty id shows a parameter error instead.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.fragment.OrderCouponListFragment;

/**
 * 已使用的卡券列表，按店铺查询
 */
public class OrderEcouponUsedListActivity extends BaseActivity {

	private static final String TAG = "OrderCouponList";

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_listview_main);

		showActionBar(getString(R.string.ecoupon_list_title));

		String mStoreId = null;
		if (getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			// A "shopid" extra takes priority even when it is empty: in that case "mShop" is not
			// read and the error below is shown.
			if (getIntent().hasExtra("shopid")) {
				mStoreId = getIntent().getStringExtra("shopid");
			} else {
				OrderStoreOutput mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
				if (mStore != null) {
					mStoreId = mStore.getId();
				}
			}
			if (TextUtils.isEmpty(mStoreId)) {
				showError(getString(R.string.zg_param_error));
			} else {
				initListView(OrderCouponListFragment.newInstance(mStoreId));
			}
		}
	}
}

/*
 * Hosts the shop list for business data: it sets a list layout and action bar title, then hands
 * the list over to an OrderStoreForDataFragment created with false.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.fragment.OrderStoreForDataFragment;

/**
 * 智能点餐 - 商户数据概览列表
 * 
 */
public class OrderStoreForDataActivity extends BaseActivity {

	private static final String TAG = "OrderStoreForData";

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_listview_main);

		showActionBar(getString(R.string.bunisnessdata_shop));

		initListView(OrderStoreForDataFragment.newInstance(false));
	}
}

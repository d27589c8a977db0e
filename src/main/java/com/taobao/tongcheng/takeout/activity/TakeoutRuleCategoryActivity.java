package com.taobao.tongcheng.takeout.activity;

import android.os.Bundle;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutRuleCategoryFragment;

/**
 * 外卖商品分类选择Activity
 */
public class TakeoutRuleCategoryActivity extends BaseActivity {

	private static final String TAG = "TakeoutRuleCategory";

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_listview_main);
		showActionBar(getString(R.string.takeout_choose_category));
		
		// The list content is supplied entirely by the fragment.
		initListView(TakeoutRuleCategoryFragment.newInstance());
	}

	/**
	 * Not calling super saves no state, so the fragment is rebuilt fresh after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Hosts an IndependentStoreOrderFragment inside the takeout_shop_fragment frame of the shop-list
 * layout. onCreate sets the layout and title, then setupView makes the frame visible and swaps a
 * new fragment in with slide animations.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.fragment.IndependentStoreOrderFragment;

public class IndependentStoreOrderListActivity extends BaseActivity {

	private FragmentManager mFM;
	private IndependentStoreOrderFragment frag = null;

	public static final String TAG = "IndependentStoreOrderList";
	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_activity_shop_list);
		showActionBar("点菜订单");
		setupView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void setupView() {
		mFM = getSupportFragmentManager();
		FrameLayout frame = (FrameLayout) findViewById(R.id.takeout_shop_fragment);
		frame.setVisibility(View.VISIBLE);
		// Each setupView call creates a fresh fragment, which replaces whatever the frame held.
		frag = IndependentStoreOrderFragment.newInstance();
		FragmentTransaction fmtran = mFM.beginTransaction();
		fmtran.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		// commitAllowingStateLoss lets the commit go through even after the state has been saved,
		// though the change may then be lost when the activity is restored.
		fmtran.replace(R.id.takeout_shop_fragment, frag).commitAllowingStateLoss();
	}

}

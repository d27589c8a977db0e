/*
 * Shows a merchant onboarding page with two buttons: one opens an external registration page
 * through ACTION_VIEW, and the other acts as back. The login check is off, and leaving through
 * back or the exit button calls LoginHelper.onLogout first.
 */
package com.taobao.tongcheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

import unnamed.LoginHelper;

/**
 * 入住界面 引导卖家商户入住
 */
public class SettleActivity extends BaseActivity {
	
	private static final String TAG = "Settle";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.settle_activity_shop_settled);
		showActionBar(getString(R.string.settle_title));
		findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes through onBackPressed so the logout there also runs for this button.
				onBackPressed();
			}
		});
		findViewById(R.id.goto_url).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://dd.mall.example/zhaoshang")));
			}
		});
	}
	
	@Override
	protected boolean needCheckLogin() {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Logout runs before super.onBackPressed finishes the activity.
		LoginHelper.onLogout();
		super.onBackPressed();
	}

	@Override
	protected String getPageName() {
		return TAG;
	}
	
}

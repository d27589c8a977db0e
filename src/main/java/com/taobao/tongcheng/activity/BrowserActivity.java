/*
 * Hosts a WVWebView page whose URL, title, action bar visibility and login requirement come from
 * intent extras. Missing or rejected values fall back to defaults. Back presses walk the page
 * history before leaving, and the web view is detached and destroyed when the activity ends.
 */
package com.taobao.tongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

import unnamed.UrlUtils;

/**
 * 本页面用于集成windvane的能力
 */
public class BrowserActivity extends BaseActivity {

	private static final String TAG = "Browser";

	public static final String EXTRA_URI = "Uri";
	public static final String EXTRA_TITLE = "Title";
	public static final String EXTRA_ACTIONBAR = "Action_Bar";
	public static final String EXTRA_LOGIN = "login";

	private WVWebView mWebView;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_browser);

		// 外链判定,使其符合webview申请条件
		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_TITLE);
		String uri = intent.getStringExtra(EXTRA_URI);
		boolean isShowActionBar = intent.getBooleanExtra(EXTRA_ACTIONBAR, true);
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		// A URL that is empty or rejected by UrlUtils.isHttpUrl is replaced with about:blank, so
		// only URLs that check accepts reach the web view.
		if (TextUtils.isEmpty(uri) || !UrlUtils.isHttpUrl(uri)) {
			uri = "about:blank";
		}

		if (isShowActionBar) {
			showActionBar(title);
		} else {
			hideActionBar();
		}
		mWebView = (WVWebView) findViewById(R.id.hybridWebView);
		mWebView.loadUrl(uri);
	}

	@Override
	protected boolean needCheckLogin() {
		Intent intent = getIntent();
		// Login is checked unless the caller passes false for EXTRA_LOGIN.
		return intent.getBooleanExtra(EXTRA_LOGIN, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back returns to the previous page while one exists; otherwise, or while finishing, the
		// default key handling applies.
		if (!isFinishing() && (keyCode == KeyEvent.KEYCODE_BACK ) && mWebView.canGoBack()) {
			ret = true;
			mWebView.goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The view is removed from its parent before destroy, so the layout no longer holds a
			// destroyed view.
			if (mWebView.getParent() != null) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}

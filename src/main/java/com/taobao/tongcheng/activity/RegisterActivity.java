/*
 * Shows the registration web page inside a WebView. onCreate sets the layout and title and lets
 * the WebView run JavaScript and zoom without saving passwords or form data. It then loads the URL
 * held in the api_register_url string resource. The title back button and the hardware back key
 * both close the page through BaseActivity's finish(true). show starts this screen from any
 * Context.
 */
package com.taobao.tongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "Register";

	private WebView mWebView;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_register);
		super.setViewText(R.id.title_text, getString(R.string.action_reg));

		mWebView = (WebView) findViewById(R.id.wvRegister);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);

		mWebView.loadUrl(getResources().getString(R.string.api_register_url));

		Button title_back = (Button) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// In onCreate only title_back gets this listener. The title_pop case opens MoreActivity.
		switch (v.getId()) {
			case R.id.title_back:
				finish(true);
				break;
			case R.id.title_pop:
				Intent intent = new Intent(RegisterActivity.this, MoreActivity.class);
				startActivity(intent);
				break;
		}
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true marks the back key as consumed, so the default back handling does not run
		// as well.
		return true;
	}

}

/*
 * Forwards incoming link intents to BrowserActivity: when the data URI matches URL_PATTERN it is
 * passed as "Uri" with "login" set to false; other or missing data opens nothing. The activity
 * always finishes in onCreate.
 */
package com.taobao.tongcheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchemeJumpActivity extends BaseActivity {

	/**
	 * Matches http or https URLs whose host is one of two listed domains, with optional subdomain
	 * labels, followed by a slash; a bare host with no slash fails. DOTALL lets the trailing path
	 * span line breaks.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^https?://([^/?#\\\\]*\\.)?(?:(mall\\.example)|(short\\.example))/(.*)?$", Pattern.DOTALL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zg_activity_scheme_loading);
		showActionBar(getString(R.string.app_name));

		Uri data = getIntent().getData();
		if(data != null){
			Matcher matcher = URL_PATTERN.matcher(getIntent().getData().toString());
			if (matcher != null && matcher.matches()) {
				Intent intent = new Intent(this, BrowserActivity.class);
				// Passes needCheckLogin(), which is false here.
				intent.putExtra("login", needCheckLogin());
				intent.putExtra("Uri", getIntent().getData().toString());
				startActivity(intent);
			}
		}
		finish();
	}

	@Override
	protected String getPageName() {
		return "SchemeJumpActivity";
	}

	@Override
	protected boolean needCheckLogin() {
		return false;
	}
}

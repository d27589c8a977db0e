/*
 * Opens the screen a push message points to. The "Uri" extra is wrapped in a PushOrderDO and
 * handed to PushCenter.routePushMessage, which may set a target class and parameters. With a
 * class, that screen starts with the parameters as string extras. Without one, an http URL opens
 * in BrowserActivity; any other case, including a missing Uri, goes to IndexActivity. Every path
 * finishes this activity.
 */
package com.taobao.tongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.push.PushOrderDO;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.LogUtils;
import unnamed.PushCenter;
import unnamed.UrlUtils;

public class PushJumpActivity extends BaseActivity {

	private static final String TAG = "PushJump";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		String uri = getIntent().getStringExtra("Uri");
		if (!TextUtils.isEmpty(uri)) {
			PushOrderDO message = new PushOrderDO();
			message.setUri(uri);

			PushCenter.routePushMessage(message);
			Class<?> jumpType = message.getJumpType();
			if (jumpType != null) {
				LogUtils.log(TAG, "PushJump jump route：[" + jumpType + "Activity]");

				Intent startIntent = new Intent(this, jumpType);
				if (message.getParams() != null && !message.getParams().isEmpty()) {
					HashMap<String, Object> params = message.getParams();
					Iterator<String> it = params.keySet().iterator();
					String key;
					while (it.hasNext()) {
						key = it.next();
						// Each parameter value is cast to String, so a non-string value would
						// throw ClassCastException.
						startIntent.putExtra(key, (String)params.get(key));
					}
				}

				// 外卖订单push消息处理（push消息统计）
				if (jumpType.getName().contains("TakeoutOrder")) {
					// Stored count parsed with default 0, so a missing or non-numeric setting
					// becomes 1 after this push.
					int redDotCount = NumberUtils.toInt(PushCenter.getPushSetting("order_red_dot_count"), 0);
					PushCenter.savePushSetting("order_red_dot_count", String.valueOf(++redDotCount));
				}

				startActivity(startIntent);
				finish();
				// Returning here keeps the code from falling through to goBase.
				return;
			}

			// Reached only when routing set no target class.
			String url = message.getUri();
			if (UrlUtils.isHttpUrl(url)) {
				LogUtils.log(TAG, "PushJump uri：[" + url + "]");
				Intent startIntent = new Intent(this, BrowserActivity.class);
				startIntent.putExtra("Uri", url);
				startActivity(startIntent);
				finish();
				return;
			}
		}
		goBase();
	}

	/**
	 * The empty body skips the superclass call, so no instance state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void goBase() {
		Intent resultIntent = new Intent(this, IndexActivity.class);
		startActivity(resultIntent);
		finish();
	}

	@Override
	protected String getPageName() {
		return TAG;
	}
}

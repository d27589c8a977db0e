/*
 * Deprecated WeChat callback activity. It registers an API handle and routes the launch intent,
 * and any later intent, through handleIntent. Requests are ignored, and every response shows as a
 * toast.
 */
package com.ut.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import unnamed.WeChatApiFactory;
import unnamed.WxRequest;

/**
 * 废弃
 * 
 */
@Deprecated
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WeChatApiFactory.createApi(this, "WECHAT_APP_ID_PLACEHOLDER", false);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(WxRequest req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		default:
			// Every error code, including success, falls here and is shown as "code:message".
			Toast.makeText(this, resp.errCode + ":" + resp.errStr, Toast.LENGTH_LONG).show();
			break;
		}
	}

}

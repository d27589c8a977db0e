/*
 * Handles push service callbacks. A user message carries a JSON body that is parsed into a
 * PushOrderDO and shown as a notification. A successful registration rebinds the push channel to
 * the logged-in user when the bound nick differs from the login nick. Errors and unregistration
 * are only logged.
 */
package com.taobao.tongcheng;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.agoo.TaobaoNotificationBaseIntentService;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.push.AgooRegister;
import com.taobao.tongcheng.push.CommonNotify;
import com.taobao.tongcheng.push.PushOrderDO;

import unnamed.LogUtils;
import unnamed.LoginHelper;
import unnamed.PushCenter;

public class TaobaoIntentService extends TaobaoNotificationBaseIntentService {
	public static final String TAG = "AgooRoute";

	public static Boolean ifShow = true;

	@Override
	protected void onUserMessage(Context context, Intent intent) {
		LogUtils.debug(TAG, "onUserMessage()[" + intent.toString() + "]");
		String msgBody = intent.getStringExtra("body");
		// Empty or missing bodies are skipped. A failure while parsing or notifying is logged and
		// reported to TBS, not rethrown.
		if (!TextUtils.isEmpty(msgBody)) {
			try {
				PushOrderDO order = JSON.parseObject(msgBody, PushOrderDO.class);
				CommonNotify.sendNotification(context, order);
			} catch (Exception e) {
				LogUtils.warn(TAG, e.getMessage());
				TBS.Adv.onCaughException(e);
			}
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		LogUtils.debug(TAG, "onError()[" + errorId + "]");
	}

	@Override
	protected void onRegistered(Context context, String registered) {
		LogUtils.debug(TAG, "onPushCenter RegisterSuccess;registered=" + registered);
		String currPushNick = PushCenter.getPushNick();
		String loginNick = LoginHelper.getNick();
		String loginSid = LoginHelper.getSid();
		boolean ifNeedRebind = false;
		// Rebinding needs a session id, so the method returns without one. It also returns when
		// both nicks are empty. Otherwise any difference triggers bindUser with the sid, including
		// one side being empty: a null push nick with login nick "a" rebinds.
		if (TextUtils.isEmpty(loginSid)) {
			return;
		}
		if (TextUtils.isEmpty(currPushNick) && TextUtils.isEmpty(loginNick)) {
			return;
		}
		if (!TextUtils.equals(currPushNick, loginNick)) {
			ifNeedRebind = true;
		}
		if (ifNeedRebind) {
			LogUtils.debug(TAG, "bound user is different from login name.");
			AgooRegister.bindUser(loginSid);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		LogUtils.debug(TAG, "onUnregistered()[" + registrationId + "]");
	}
}

/*
 * Broadcast receiver whose onReceive takes no action on any intent it receives.
 */
package com.taobao.tongcheng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * @说明 消息接收类
 */
public class CommonReceiver extends BroadcastReceiver {
	private static int mId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}

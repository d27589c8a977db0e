/*
 * Callback interface whose onEvent receives a NetErrorData value.
 */
package com.taobao.tongcheng.event;

import unnamed.NetErrorData;

public interface NetErrorEvent {
	public void onEvent(NetErrorData event);
}

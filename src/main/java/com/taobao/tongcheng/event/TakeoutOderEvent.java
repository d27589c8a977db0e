/*
 * Callback interface whose onEvent receives a TakeoutOrderData value.
 */
package com.taobao.tongcheng.event;

import unnamed.TakeoutOrderData;

public interface TakeoutOderEvent {
	public void onEvent(TakeoutOrderData order);
}

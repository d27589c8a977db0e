/*
 * Callback interface whose onEvent receives each RefreshEvent value.
 */
package com.taobao.tongcheng.event;

import unnamed.RefreshEvent;

public interface ListRefreshEvent {
	public void onEvent(RefreshEvent event);
}

/*
 * Callback for OrderCountEvent items; PlanetFragment implements it to update tab counts.
 */
package com.taobao.tongcheng.event;

import unnamed.OrderCountEvent;

public interface NewRecordCountEvent {
	void onEvent(OrderCountEvent item);
}

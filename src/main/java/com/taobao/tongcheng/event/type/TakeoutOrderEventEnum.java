/*
 * The two actions on a takeout order: confirm it or refuse it.
 */
package com.taobao.tongcheng.event.type;

public enum TakeoutOrderEventEnum {
	CONFIRM,
	REFUSE
}

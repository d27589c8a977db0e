/*
 * Callback with a single no-argument onIdle notification.
 */
package com.taobao.diandian.threadpool2;

public interface ThreadPoolListener
{
	void onIdle();
}

package com.taobao.tongcheng.event;

import unnamed.LoginEvent2;

/**
 * Implementers receive each LoginEvent2 passed to onEvent by the sender.
 */
public interface LoginEvent {
	void onEvent(LoginEvent2 event);
}

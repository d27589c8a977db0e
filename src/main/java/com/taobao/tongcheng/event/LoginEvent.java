package com.taobao.tongcheng.event;

import unnamed.LoginEventModel;

/**
 * Implementers receive each LoginEventModel passed to onEvent by the sender.
 */
public interface LoginEvent {
	void onEvent(LoginEventModel event);
}

/*
 * Callback interface whose onEvent receives a LogoutResultEvent value.
 */
package com.taobao.tongcheng.event;

import unnamed.LogoutResultEvent;

public interface LogoutEvent{
      void onEvent(LogoutResultEvent event);
}

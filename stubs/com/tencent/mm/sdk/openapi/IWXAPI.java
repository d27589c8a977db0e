// Stand-in for the WeChat SDK's API handle (the app gets one from its own WeChatApiFactory).
// In this build WeChat counts as not installed: an implementation returns false from both
// methods and delivers nothing to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

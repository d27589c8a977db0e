// Stand-in for the WeChat SDK's callback for requests from and answers to WeChat. The request type
// is the app's own unnamed.WxRequest, as WXEntryActivity overrides onReq(WxRequest).
package com.tencent.mm.sdk.openapi;

import unnamed.WxRequest;

public interface IWXAPIEventHandler {
    void onReq(WxRequest req);

    void onResp(BaseResp resp);
}

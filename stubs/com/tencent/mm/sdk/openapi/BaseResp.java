// Stand-in for the WeChat SDK's answer: error code and text.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
}

// Stand-in for the device-security SDK's HTTP reply callback: status code and body (null when nothing arrived).
package com.taobao.dp.http;

public interface IResponseReceiver {

    void onResponseReceive(int statusCode, byte[] body);
}

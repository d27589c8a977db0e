// Stand-in for the device-security SDK's pluggable HTTP sender.
package com.taobao.dp.http;

public interface IUrlRequestService {

    void sendRequest(String host, String url, IResponseReceiver receiver);
}

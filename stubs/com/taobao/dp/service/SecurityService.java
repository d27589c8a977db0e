// Stand-in for the device-security SDK's service. Nothing is sent anywhere and no token is issued:
// start() and sendLoginResult() only log, updateStrategy() keeps the strategy text in memory, and getToken()
// answers the token already in TokenStore (null when none), so the client falls back to its default.
package com.taobao.dp.service;

import android.content.Context;

import com.taobao.dp.client.DeviceSecurityClient;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.util.LogUtil;

public class SecurityService {

    private final Context context;
    private final IUrlRequestService requestService;
    private final DeviceSecurityClient client;
    private String strategy;

    public SecurityService(Context context, IUrlRequestService requestService, DeviceSecurityClient client) {
        this.context = context;
        this.requestService = requestService;
        this.client = client;
    }

    public void start() {
        LogUtil.debug("SecurityService", "start (stand-in, no server)");
    }

    public String getToken() {
        return TokenStore.loadToken(context);
    }

    public void updateStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void sendLoginResult(String result) {
        LogUtil.debug("SecurityService", "login result: " + result);
    }
}

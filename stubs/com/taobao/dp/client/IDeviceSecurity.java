// Stand-in for the device-security SDK's client contract.
package com.taobao.dp.client;

import android.content.Context;

public interface IDeviceSecurity {

    String didStrategyChanged(String strategy);

    String getAppName();

    Context getContext();

    String getSecurityToken();
}

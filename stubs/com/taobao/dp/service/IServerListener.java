// Stand-in for the device-security SDK's server reply listener.
package com.taobao.dp.service;

import com.taobao.dp.bean.ResData;

public interface IServerListener {

    void onResDataReady(ResData data);
}

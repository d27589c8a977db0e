/*
 * Forwards each constructor to BaseConnectHelper and adds nothing, so responses go through the
 * inherited parsing; the machineCheck variant passes that flag on unchanged.
 */
package com.taobao.tongcheng.connect;

import com.taobao.ecoupon.connect.TcApiInData;

import unnamed.BaseConnectHelper;

public class AppConnectHelper extends BaseConnectHelper {
    private static final String TAG = "AppConnectHelper";

    /**
     * Construction method.
     */
    public AppConnectHelper(TcApiInData input, Class<?> out) {
        super(input, out);
    }

    /**
     * Construction method.
     */
    public AppConnectHelper(TcApiInData input, Class<?> out, boolean machineCheck) {
        super(input, out, machineCheck);
    }

    public AppConnectHelper(TcApiInData input) {
        super(input);
    }

}

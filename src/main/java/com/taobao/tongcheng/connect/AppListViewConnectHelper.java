package com.taobao.tongcheng.connect;

import com.taobao.ecoupon.connect.TcApiInData;

import unnamed.ListViewConnect;

/**
 * Only forwards each constructor to ListViewConnect; subclasses override syncPaserData
 * to change parsing.
 */
public class AppListViewConnectHelper extends ListViewConnect {
    private static final String TAG = "AppListConnectHelper";

    /**
     * Construction method.
     */
    public AppListViewConnectHelper(TcApiInData input, Class<?> out, Class<?> extra) {
        super(input, out, extra);
    }

    /**
     * Construction method.
     */
    public AppListViewConnectHelper(TcApiInData input, Class<?> out) {
        super(input, out);
    }

    /**
     * Construction method.
     */
    public AppListViewConnectHelper(TcApiInData input) {
        super(input);
    }

}

/*
 * Declares connection categories and mobile network generations as enums, plus two private static
 * flags: monitoring starts enabled and the connected state starts false.
 */
package com.taobao.tongcheng.util;

public class NetworkListener {

    /*
     * 网络状态
     */
    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_OTHER,
        CONNECT_TYPE_DISCONNECT
    }

    //移动网络状态
    public enum MobileNetworkType {
        MOBILE_NETWORK_TYPE_2G,
        MOBILE_NETWORK_TYPE_3G,
        MOBILE_NETWORK_TYPE_4G,
        MOBILE_NETWORK_TYPE_UNKNOWN,
    }

    private static boolean monitorEnabled = true;
    private static boolean networkConnected = false;
}

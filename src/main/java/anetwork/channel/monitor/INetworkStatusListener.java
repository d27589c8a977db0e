package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper;

/**
 * 网络状态变化监听器
 * 
 */
public interface INetworkStatusListener {
    /**
     * 网络状态变化通知
     * 
     * @param status
     */
    void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status);
}

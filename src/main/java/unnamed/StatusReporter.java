package unnamed;

import anetwork.channel.http.NetworkStatusHelper;

import mtopsdk.common.util.TBSdkLog;

/**
 * Reports each refreshed network status that has a usable network.
 */
public class StatusReporter {

    private StatusReporter() {
    }

    public static void notify(NetworkStatusHelper.NetworkStatus status) {
        TBSdkLog.i("ANet.NetworkStatus", "network status: " + status + ", type: "
                + NetworkStatusHelper.getNetworkType());
    }
}

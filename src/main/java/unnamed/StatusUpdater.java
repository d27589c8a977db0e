package unnamed;

import anetwork.channel.http.NetworkStatusHelper;

import mtopsdk.common.util.TBSdkLog;

/**
 * Keeps the last network status seen by a refresh and records when it changes.
 */
public class StatusUpdater {

    private static NetworkStatusHelper.NetworkStatus lastStatus;

    private StatusUpdater() {
    }

    public static synchronized void update(NetworkStatusHelper.NetworkStatus status) {
        if (status != lastStatus) {
            TBSdkLog.i("ANet.NetworkStatus", "network status changed: " + lastStatus + " -> " + status);
            lastStatus = status;
        }
    }
}

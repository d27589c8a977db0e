/*
 * Listens for connectivity broadcasts and has NetworkStatusHelper refresh its view of the network
 * each time one arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import anetwork.channel.http.NetworkStatusHelper;

/**
 * Refreshes NetworkStatusHelper whenever the connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null intent are ignored.
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkStatusHelper.refreshNetworkStatus(context);
        }
    }
}

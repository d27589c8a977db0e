// Stand-in for the ut library's connectivity listener: ConnectionChangeReceiver keeps a list of
// these and, for each connectivity broadcast, tells each one whether the device is connected and
// over which network type (NetworkInfo type name, null when there is no network).
package org.norrivia.ut.android.library.connection;

public interface ConnectionListener {

    void onConnectionChanged(boolean connected, String networkType);
}

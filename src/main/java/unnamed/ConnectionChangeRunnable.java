package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.norrivia.ut.android.library.connection.ConnectionChangeReceiver;
import org.norrivia.ut.android.library.connection.ConnectionListener;

import java.util.Vector;

/**
 * Runs off the main thread for each connectivity broadcast: reads the active network and tells
 * every listener of the receiver. When the receiver names network types (such as "WIFI" or
 * "MOBILE"), only a connection on one of them counts as connected.
 */
public class ConnectionChangeRunnable implements Runnable {

    final ConnectionChangeReceiver receiver;

    final Context context;

    public ConnectionChangeRunnable(ConnectionChangeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkInfo info = null;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        String type = info == null ? null : info.getTypeName();
        boolean connected = info != null && info.isConnected() && isWanted(type);

        Vector listeners = ConnectionChangeReceiver.getListeners(receiver);
        // A copy, so listeners may add or remove themselves while being told.
        Object[] copy = listeners.toArray();
        for (Object listener : copy) {
            ((ConnectionListener) listener).onConnectionChanged(connected, type);
        }
    }

    private boolean isWanted(String type) {
        String[] wanted = ConnectionChangeReceiver.getNetworkTypes(receiver);
        if (wanted == null || wanted.length == 0) {
            return true;
        }
        for (String w : wanted) {
            if (w != null && w.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}

package unnamed;

import android.content.Context;

import anetwork.channel.http.NetworkStatusHelper;

/**
 * Application context of the network layer; set once when the network service starts, which
 * also starts tracking the network status.
 */
public class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        NetworkStatusHelper.init(context);
    }
}

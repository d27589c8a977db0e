package unnamed;

import android.content.Context;

import anetwork.channel.Network;

/**
 * The network client of an app context: sends requests over plain HTTP on the calling thread.
 * Creating one starts the network layer for that context.
 */
public class HttpNetwork extends Network {

    public HttpNetwork(Context context) {
        AppContext.init(context);
    }
}

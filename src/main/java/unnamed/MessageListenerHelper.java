package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import anetwork.channel.aidl.ParcelableMsgListener;

/**
 * The listeners that asked for messages of the persistent channel, with the last command each
 * sent. Plain HTTP has no persistent channel, so nothing is ever pushed to them.
 */
public class MessageListenerHelper {

    private static final Map<ParcelableMsgListener, String> listeners =
            new LinkedHashMap<ParcelableMsgListener, String>();

    private MessageListenerHelper() {
    }

    public static synchronized void sendCommand(ParcelableMsgListener listener, String command) {
        if (listener != null) {
            listeners.put(listener, command);
        }
        LogUtils.d("ANet.MessageListener", "command " + command + " (" + listeners.size() + " listeners)");
    }

    public static synchronized void unregister(ParcelableMsgListener listener) {
        listeners.remove(listener);
    }
}

// Stand-in for the Taobao SDK's SafeHandler (android.taobao.util): a main-thread Handler that holds
// its Handler.Callback (usually an Activity) weakly, so a pending message does not keep the
// Activity alive; messages that arrive after the callback is gone are dropped.
package android.taobao.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private final WeakReference<Handler.Callback> callback;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<Handler.Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}

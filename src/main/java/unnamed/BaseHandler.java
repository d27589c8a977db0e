package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands its messages to a Handler.Callback (the screen or helper that owns it) and
 * can let go of that owner: after release()/destroy() pending messages are dropped and nothing
 * more is delivered.
 */
public class BaseHandler extends Handler {

    private static boolean sDebug = false;

    private volatile Handler.Callback callback;

    public BaseHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        this.callback = callback;
    }

    /** Logs each delivered message when on. */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback cb = callback;
        if (cb == null) {
            return;
        }
        if (sDebug) {
            LogUtils.debug("BaseHandler", cb.getClass().getName() + " handles message " + msg.what);
        }
        cb.handleMessage(msg);
    }

    /** Drops pending messages and the owner. */
    public void release() {
        removeCallbacksAndMessages(null);
        callback = null;
    }

    /** Same as release(). */
    public void destroy() {
        release();
    }
}

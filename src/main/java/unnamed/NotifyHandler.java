package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.tongcheng.AppNotify;

/**
 * Main-thread side of AppNotify: the polling replies arrive on a background thread and are handed
 * on here, so the waiting listener is always called on the main thread.
 */
public class NotifyHandler extends Handler {

    /** msg.obj is the waiting-order count (Integer). */
    public static final int MSG_WAITING_COUNT = 1;

    /** The count request failed; msg.obj is null. */
    public static final int MSG_WAITING_ERROR = 2;

    final AppNotify notify;

    public NotifyHandler(AppNotify notify) {
        super(Looper.getMainLooper());
        this.notify = notify;
    }

    @Override
    public void handleMessage(Message msg) {
        AppNotify.OrderWaitingListener listener = AppNotify.getWaitingListener(notify);
        // A failed poll tells the listener nothing; the next tick asks again.
        if (listener != null && msg.what == MSG_WAITING_COUNT && msg.obj instanceof Integer) {
            listener.onWaitingCount((Integer) msg.obj);
        }
    }
}

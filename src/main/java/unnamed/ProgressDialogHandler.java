/*
 * Android Handler for a ProgressDialogFragment that treats any message it receives as a timeout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.taobao.tongcheng.takeout.fragment.ProgressDialogFragment;

public class ProgressDialogHandler extends Handler {
    final ProgressDialogFragment fragment;

    public ProgressDialogHandler(ProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no timeout listener set, the message is ignored and the dialog stays shown.
        if (fragment.mTimeOutListener != null) {
            fragment.mTimeOutListener.onTimeOut(fragment);
            fragment.dismiss();
        }
    }
}

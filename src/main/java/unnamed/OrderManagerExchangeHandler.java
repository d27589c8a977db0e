/*
 * Handles messages for the exchange screen: message 225 hides the loading view and shows an
 * upload-failed toast, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.taobao.tongcheng.order.activity.OrderManagerExchangeActivity;

public class OrderManagerExchangeHandler implements Handler.Callback {

    final OrderManagerExchangeActivity activity;

    public OrderManagerExchangeHandler(OrderManagerExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 225:
                activity.hideLoading();
                ToastHelper.showToast(activity, "上传图片失败，请重试", true);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, even for
        // 225.
        return false;
    }
}

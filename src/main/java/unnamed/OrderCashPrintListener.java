package unnamed;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.activity.OrderCashActivity;
import com.taobao.tongcheng.printer.Printer;
import com.taobao.tongcheng.util.MessageUtils;

/**
 * Title "打印" of the cash record detail: prints the loaded record as a checkout receipt.
 */
public class OrderCashPrintListener implements View.OnClickListener {

    final OrderCashActivity activity;

    public OrderCashPrintListener(OrderCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before the detail has loaded there is nothing to print.
        if (activity.orderDetailOutput == null) {
            MessageUtils.showToast(activity.getString(R.string.data_loading_hint));
            return;
        }
        Printer printer = new Printer(activity);
        printer.print(new OrderCashReceipt().buildString(activity.orderDetailOutput));
    }
}

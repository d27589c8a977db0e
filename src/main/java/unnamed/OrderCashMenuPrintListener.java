package unnamed;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.activity.OrderCashMenuActivity;
import com.taobao.tongcheng.printer.Printer;
import com.taobao.tongcheng.util.MessageUtils;

/**
 * Title "print" of the menu-order cash detail: prints the loaded order as a checkout receipt.
 */
public class OrderCashMenuPrintListener implements View.OnClickListener {

    final OrderCashMenuActivity activity;

    public OrderCashMenuPrintListener(OrderCashMenuActivity activity) {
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
        printer.print(new OrderDetailReceipt().buildString(activity.orderDetailOutput));
    }
}

package unnamed;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.order.activity.OrderOrderActivity;
import com.taobao.tongcheng.printer.Printer;
import com.taobao.tongcheng.util.MessageUtils;

/**
 * Prints the loaded order on the connected printer, as OrderOrderDetailActivity's print menu
 * does.
 */
public class PrintClickListener implements View.OnClickListener {

    final OrderOrderActivity activity;

    public PrintClickListener(OrderOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The button is there before the detail arrives; until then there is nothing to print.
        if (activity.orderDetailOutput == null) {
            MessageUtils.showToast(activity.getString(R.string.data_loading_hint));
            return;
        }
        Printer printer = new Printer(TaoCouponApplication.context);
        printer.print(new OrderDetailReceipt().buildString(activity.orderDetailOutput));
    }
}

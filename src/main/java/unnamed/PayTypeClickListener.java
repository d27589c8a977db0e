/*
 * Opens OrderCashMenuActivity for the order held by this listener. The value of getTbOrderId() is
 * passed under "orderid".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.order.activity.OrderCashMenuActivity;
import com.taobao.tongcheng.order.activity.OrderOrderActivity;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;

/**
 * Opens the payment details of a paid order, as the pay-status row of OrderOrderDetailActivity
 * does.
 */
public class PayTypeClickListener implements View.OnClickListener {

    final OrderOrderActivity activity;

    /**
     * The detail object given at construction, so clicks always open the order this row was built
     * for.
     */
    final OrderDetailOutput detailOutput;

    public PayTypeClickListener(OrderOrderActivity activity, OrderDetailOutput detailOutput) {
        this.activity = activity;
        this.detailOutput = detailOutput;
    }

    @Override
    public void onClick(View view) {
        // The intent is started from the activity itself, so no new-task flag is needed.
        Intent intent = new Intent(activity, OrderCashMenuActivity.class);
        intent.putExtra("orderid", detailOutput.getTbOrderId());
        activity.startActivity(intent);
    }
}

package unnamed;

import android.view.View;

import com.taobao.tongcheng.order.activity.OrderReserveListActitivy;

/**
 * Jumps the reservation pages and the calendar back to today.
 */
public class ReserveClickListener implements View.OnClickListener {

    final OrderReserveListActitivy activity;

    public ReserveClickListener(OrderReserveListActitivy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDateChanged(DateUtils.getToday());
    }
}

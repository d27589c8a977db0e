package unnamed;

import android.view.View;

import com.taobao.tongcheng.order.activity.OrderOrderActivity;

/**
 * Dials the buyer's phone number shown in the order's buyer block.
 */
public class PhoneClickListener implements View.OnClickListener {

    final OrderOrderActivity activity;

    final String phone;

    public PhoneClickListener(OrderOrderActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        PhoneUtil.dialPhone(activity, phone);
    }
}

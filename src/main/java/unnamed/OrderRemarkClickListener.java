package unnamed;

import android.view.View;

import com.taobao.tongcheng.check.activity.OrderDetailsActivity;
import com.taobao.tongcheng.takeout.fragment.ProgressDialogFragment;

/**
 * Opens the dine-in order behind the table row: asks for the order detail by the paid order
 * number. The reply (request type 7) reaches the activity's onSuccess.
 */
public class OrderRemarkClickListener implements View.OnClickListener {

    final OrderDetailsActivity activity;

    public OrderRemarkClickListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProgressDialogFragment.showDialog(activity.getSupportFragmentManager());
        activity.mBusiness.getOrderDetail(activity.orderNo);
    }
}

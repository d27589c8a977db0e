/*
 * Opens one of three store sub-screens (cash orders, used e-coupons, reservations) depending on
 * the clicked view's id, passing the activity's current shop to each. Views with other ids do
 * nothing, so one instance can serve all three entry views.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.activity.OrderCashListActivity;
import com.taobao.tongcheng.order.activity.OrderEcouponUsedListActivity;
import com.taobao.tongcheng.order.activity.OrderReserveListActivity;
import com.taobao.tongcheng.order.activity.OrderStoreActivity;

public class StoreEntryClickListener implements View.OnClickListener {

    final OrderStoreActivity activity;

    public StoreEntryClickListener(OrderStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_store_main_cash:
                activity.startActivity(OrderCashListActivity.class, activity.mShop);
                break;
            case R.id.order_store_main_ecoupon:
                activity.startActivity(OrderEcouponUsedListActivity.class, activity.mShop);
                break;
            case R.id.order_store_main_reserve:
                activity.startActivity(OrderReserveListActivity.class, activity.mShop);
                break;
        }
    }
}

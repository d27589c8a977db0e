package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.order.activity.IndependentStoreOrderActivity;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.order.fragment.IndependentStoreOrderFragment;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;
import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment;

/**
 * A tap on an order row opens its detail: a takeout order opens TakeoutOrderActivity with
 * "orderid", a store order opens IndependentStoreOrderActivity with its dd order id.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final TakeoutOrderFragment takeoutFragment;

    final IndependentStoreOrderFragment storeFragment;

    public OrderItemClickListener(TakeoutOrderFragment fragment) {
        this.takeoutFragment = fragment;
        this.storeFragment = null;
    }

    public OrderItemClickListener(IndependentStoreOrderFragment fragment) {
        this.takeoutFragment = null;
        this.storeFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition skips the pull header; header and footer rows give null.
        Object item = parent.getItemAtPosition(position);
        if (takeoutFragment != null) {
            Activity activity = takeoutFragment.getActivity();
            if (activity == null || !(item instanceof TakeoutOrderOutput)) {
                return;
            }
            Intent intent = new Intent(activity, TakeoutOrderActivity.class);
            intent.putExtra("orderid", ((TakeoutOrderOutput) item).getOrderId());
            activity.startActivity(intent);
        } else {
            Activity activity = storeFragment.getActivity();
            if (activity == null || !(item instanceof OrderDetailOutput)) {
                return;
            }
            // The detail screen parses this extra as a long, so rows without an id stay closed.
            String orderId = ((OrderDetailOutput) item).getDdOrderId();
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            Intent intent = new Intent(activity, IndependentStoreOrderActivity.class);
            intent.putExtra(IndependentStoreOrderActivity.INTENT_ORDER_ID, orderId);
            activity.startActivity(intent);
        }
    }
}

/*
 * The constructor used decides the behaviour: exactly one of the two fragment fields is set, and
 * onItemClick branches on whether the order-list one is non-null. Each branch reads the tapped row
 * from the adapter view. It returns silently when the fragment has no activity or the row has the
 * wrong type. Otherwise it starts the detail activity with the order id as an extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.check.activity.OrderDetailsActivity;
import com.taobao.tongcheng.check.fragment.OrderListFragment;
import com.taobao.tongcheng.fragment.MessageBoxFragment;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import java.util.Map;

/**
 * A tap on an order row opens its detail: a cashier order (row map of OrderListFragment) opens
 * OrderDetailsActivity with "orderNo", a takeout order of the message box opens
 * TakeoutOrderActivity with "orderid".
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    final OrderListFragment orderListFragment;

    final MessageBoxFragment messageBoxFragment;

    public ItemClickListener(OrderListFragment fragment) {
        this.orderListFragment = fragment;
        this.messageBoxFragment = null;
    }

    public ItemClickListener(MessageBoxFragment fragment) {
        this.orderListFragment = null;
        this.messageBoxFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition skips the pull header; header and footer rows give null.
        Object item = parent.getItemAtPosition(position);
        // The message-box branch relies on the other constructor having set messageBoxFragment
        // whenever this field is null.
        if (orderListFragment != null) {
            // getActivity is null once the fragment is detached, so a late tap starts nothing.
            Activity activity = orderListFragment.getActivity();
            if (activity == null || !(item instanceof Map)) {
                return;
            }
            // The value may be any object; its toString is sent, and a missing or empty one ends
            // the tap.
            Object orderNo = ((Map) item).get("order_no");
            if (orderNo == null || TextUtils.isEmpty(orderNo.toString())) {
                return;
            }
            Intent intent = new Intent(activity, OrderDetailsActivity.class);
            intent.putExtra("orderNo", orderNo.toString());
            activity.startActivity(intent);
        } else {
            Activity activity = messageBoxFragment.getActivity();
            if (activity == null || !(item instanceof TakeoutOrderOutput)) {
                return;
            }
            Intent intent = new Intent(activity, TakeoutOrderActivity.class);
            // This extra is named "orderid", unlike the "orderNo" extra of the cashier branch, so
            // each detail screen reads its own key.
            intent.putExtra("orderid", ((TakeoutOrderOutput) item).getOrderId());
            activity.startActivity(intent);
        }
    }
}

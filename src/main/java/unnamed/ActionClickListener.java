package unnamed;

import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.order.activity.OrderItemEditKindActivity;
import com.taobao.tongcheng.order.activity.OrderItemKindActivity;

/**
 * Title "add" button of the category list: opens the add-category screen for this store. The list
 * reloads in onActivityResult when that screen returns RESULT_OK for request code 1.
 */
public class ActionClickListener implements View.OnClickListener {

    final OrderItemKindActivity activity;

    public ActionClickListener(OrderItemKindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OrderItemEditKindActivity.class);
        intent.putExtra("mShop", OrderItemKindActivity.getStore(activity));
        activity.startActivityForResult(intent, 1);
    }
}

/*
 * Serves two host screens, and exactly one of the two activity fields is set, chosen by which
 * adapter the constructor receives. Every later step branches on customActivity being non-null.
 * onClick only opens a confirm dialog whose two buttons share one listener, and delete runs only
 * on the positive button. delete checks the saved position against the host's list, removes that
 * item, sends its cid to the host's delete call, then refreshes the adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.activity.OrderItemKindActivity;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomCategoryActivity;

import java.util.ArrayList;

/**
 * Delete icon of one category row. After the user confirms, the delete request goes out and the
 * row leaves the list; the hosts do not reload the list after a delete.
 */
public class DeleteClickListener implements View.OnClickListener {

    /**
     * Non-null selects the custom-category path in both onClick and delete.
     */
    final TakeoutCustomCategoryActivity customActivity;

    final OrderItemKindActivity kindActivity;

    /**
     * Index into the host's list as it was when the listener was made; it is checked against the
     * list size only at delete time.
     */
    final int position;

    /** The adapter was built with its activity as context. */
    public DeleteClickListener(TakeoutCustomCategoryActivity.CategoryAdapter adapter, int position) {
        this.customActivity = (TakeoutCustomCategoryActivity) adapter.getContext();
        this.kindActivity = null;
        this.position = position;
    }

    public DeleteClickListener(OrderItemKindActivity.KindAdapter adapter, int position) {
        this.customActivity = null;
        this.kindActivity = (OrderItemKindActivity) adapter.getContext();
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button shares this listener, so this check keeps it from deleting.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    delete();
                }
            }
        };
        if (customActivity != null) {
            customActivity.showCustomDialog(customActivity.getString(R.string.zg_alert_delete_title),
                    customActivity.getString(R.string.order_kind_delete_confirm),
                    customActivity.getString(R.string.action_positive),
                    customActivity.getString(R.string.action_negtive), confirm);
        } else {
            new AlertDialog.Builder(kindActivity)
                    .setTitle(R.string.zg_alert_delete_title)
                    .setMessage(R.string.order_kind_delete_confirm)
                    .setPositiveButton(R.string.action_positive, confirm)
                    .setNegativeButton(R.string.action_negtive, confirm)
                    .show();
        }
    }

    void delete() {
        if (customActivity != null) {
            // The row may have gone meanwhile (a reload or another delete).
            if (position >= customActivity.mList.size()) {
                return;
            }
            // The item leaves the list first, and the delete call gets the cid of the removed
            // item.
            CategoryOutput item = customActivity.mList.remove(position);
            customActivity.doCategoryDelete(item.getCid());
            // Here a null adapter skips the refresh; the other path calls its adapter without this
            // check.
            if (customActivity.mAdapter != null) {
                customActivity.mAdapter.notifyDataSetChanged();
            }
        } else {
            ArrayList categories = OrderItemKindActivity.getCategories(kindActivity);
            if (position >= categories.size()) {
                return;
            }
            // getCategories returns a raw ArrayList, so the removed item needs this cast.
            CategoryOutput item = (CategoryOutput) categories.remove(position);
            OrderItemKindActivity.deleteCategoryFor(kindActivity, item.getCid());
            OrderItemKindActivity.getKindAdapter(kindActivity).notifyDataSetChanged();
        }
    }
}

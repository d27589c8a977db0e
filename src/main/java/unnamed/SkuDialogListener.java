package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.order.activity.OrderSkuActivity;

/**
 * Leaves the sku screen without its edits when the dialog is confirmed.
 */
public class SkuDialogListener implements DialogInterface.OnClickListener {

    final OrderSkuActivity activity;

    public SkuDialogListener(OrderSkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}

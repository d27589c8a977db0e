/*
 * Dismisses the unsaved-changes dialog on any button, and finishes the coupon activity only for
 * the positive one.
 */
package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Leaves the coupon screen without saving when the unsaved-changes dialog is confirmed.
 */
public class UnsavedDialogClickListener implements DialogInterface.OnClickListener {

    final OrderTextCouponActivity activity;

    public UnsavedDialogClickListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Negative or neutral just close the dialog, leaving the activity and its edits open.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}

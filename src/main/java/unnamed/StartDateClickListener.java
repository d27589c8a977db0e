/*
 * Shows the start date dialog through the deprecated Activity.showDialog(int). That call creates
 * the dialog through onCreateDialog the first time and reuses it after that.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Opens the start date picker (dialog id 1 of the activity's onCreateDialog).
 */
public class StartDateClickListener implements View.OnClickListener {

    /** OrderTextCouponActivity.START_DATE_DIALOG_ID. */
    private static final int START_DATE_DIALOG_ID = 1;

    final OrderTextCouponActivity activity;

    public StartDateClickListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        // The id must match a case in the activity's onCreateDialog, or no dialog is shown.
        activity.showDialog(START_DATE_DIALOG_ID);
    }
}

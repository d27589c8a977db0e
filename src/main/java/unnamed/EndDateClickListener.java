package unnamed;

import android.view.View;

import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Tap on the end date opens the end date picker (dialog id 3, END_DATE_DIALOG_ID).
 */
public class EndDateClickListener implements View.OnClickListener {

    private static final int END_DATE_DIALOG_ID = 3;

    final OrderTextCouponActivity activity;

    public EndDateClickListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        activity.showDialog(END_DATE_DIALOG_ID);
    }
}

package unnamed;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Title back of the text coupon screen. Like the back key there: unsaved edits ask first, through
 * the activity's unsaved-dialog listener; otherwise the screen closes.
 */
public class TextCouponBackClickListener implements View.OnClickListener {

    final OrderTextCouponActivity activity;

    public TextCouponBackClickListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isItemContentChanged()) {
            activity.showDialog(activity.getString(R.string.dialog_title_text),
                    activity.getString(R.string.order_coupon_unsave_hint),
                    activity.getString(R.string.action_negtive),
                    activity.getString(R.string.action_positive), activity.listener);
        } else {
            activity.finish();
        }
    }
}

package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * "Stop the notice?" dialog: the positive button deletes the loaded coupon. The reply
 * (s_RT_DELETE) closes the screen.
 */
public class DeleteDialogClickListener implements DialogInterface.OnClickListener {

    final OrderTextCouponActivity activity;

    public DeleteDialogClickListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE || TextUtils.isEmpty(activity.mCouponId)) {
            return;
        }
        activity.showLoading();
        activity.mBusiness.deleteCoupon(activity.mStoreId, Long.valueOf(activity.mCouponId));
    }
}

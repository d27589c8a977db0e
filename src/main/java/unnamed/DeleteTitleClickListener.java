package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Title "停止" button: asks before deleting; the activity's deleteListener does the delete.
 */
public class DeleteTitleClickListener implements View.OnClickListener {

    final OrderTextCouponActivity activity;

    public DeleteTitleClickListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button only shows once a coupon is loaded.
        if (TextUtils.isEmpty(activity.mCouponId)) {
            return;
        }
        activity.showDialog(activity.getString(R.string.dialog_title_text), "确定停止该店铺公告吗？",
                activity.getString(R.string.action_negtive),
                activity.getString(R.string.action_positive), activity.deleteListener);
    }
}

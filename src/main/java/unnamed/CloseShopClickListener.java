/*
 * Toggles the store's open state from a button. When the activity's mStatusFlag is set, the user
 * must accept a confirm dialog before updateStoreStatus is sent with 1. Otherwise 0 is sent at
 * once. Both paths show progress and set the activity's expected request count to one before the
 * request goes out.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.activity.OrderStoreActivity;
import com.taobao.tongcheng.util.MessageUtils;

public class CloseShopClickListener implements View.OnClickListener {

    final OrderStoreActivity activity;

    public CloseShopClickListener(OrderStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mStatusFlag) {
            MessageUtils.showConfirmDialog(activity, activity.getString(R.string.action_closeshop_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button sends the request; any other button does nothing
                    // here.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            activity.showPostProgress();
                            activity.initRequestCount(1);
                            activity.mStoreBusiness.updateStoreStatus(activity.mShop.getId(), 1);
                            break;
                    }
                }
            });
        } else {
            activity.showPostProgress();
            activity.initRequestCount(1);
            activity.mStoreBusiness.updateStoreStatus(activity.mShop.getId(), 0);
        }
    }
}

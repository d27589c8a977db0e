package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutStoreActivity;

/**
 * Asks again for the shop's new-order count; the reply (request type 1) updates the badge.
 */
public class RefreshClickListener implements View.OnClickListener {

    final TakeoutStoreActivity activity;

    public RefreshClickListener(TakeoutStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mBusiness.getOrderCount(activity.mShop.getShopId(), 1);
    }
}

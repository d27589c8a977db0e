/*
 * Toggles the takeout shop between open and closed, choosing by the activity's isOpening flag. It
 * sends the matching request through activity.mBusiness with the id of activity.mShop.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.activity.TakeoutStoreActivity;
import com.taobao.tongcheng.util.MessageUtils;

/**
 * Opens or closes the takeout shop. Closing asks first; the replies (request types 2 and 3)
 * update the screen.
 */
public class ShopStatusClickListener implements View.OnClickListener {

    final TakeoutStoreActivity activity;

    public ShopStatusClickListener(TakeoutStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While the shop is open, the close request waits for a positive answer in the confirm
        // dialog. Cancelling or any other button sends nothing.
        if (activity.isOpening) {
            MessageUtils.showConfirmDialog(activity, activity.getString(R.string.action_closeshop_tips),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                activity.mBusiness.closeWaimaiShop(activity.mShop.getShopId());
                            }
                        }
                    });
        } else {
            // Opening needs no confirmation, so the request goes out at once.
            activity.mBusiness.openWaimaiShop(activity.mShop.getShopId());
        }
    }
}

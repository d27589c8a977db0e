package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.takeout.activity.TakeoutShopMainActivity;
import com.taobao.tongcheng.takeout.fragment.ProgressDialogFragment;

/**
 * Closes the takeout shop when the close dialog is confirmed; the reply (request type 3) hides
 * the progress dialog.
 */
public class ShopCloseDialogListener implements DialogInterface.OnClickListener {

    final TakeoutShopMainActivity activity;

    public ShopCloseDialogListener(TakeoutShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ProgressDialogFragment.showDialog(activity.getSupportFragmentManager());
            activity.mBusiness.closeWaimaiShop(TakeoutShopMainActivity.mShop.getShopId());
        }
    }
}

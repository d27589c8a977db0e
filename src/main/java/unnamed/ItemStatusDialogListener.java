/*
 * Handles the answer to an item-status confirmation dialog shown by a TakeoutItemFragment. A
 * positive click starts one tracked request with a progress indicator and flips the item's status,
 * and any other button clears the fragment's pending operation position.
 */
package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.takeout.fragment.TakeoutItemFragment;

public class ItemStatusDialogListener implements DialogInterface.OnClickListener {
    final com.taobao.tongcheng.takeout.fragment.TakeoutItemFragment fragment;

    public ItemStatusDialogListener(TakeoutItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:// 确定
                fragment.initRequestCount(1);
                fragment.showPostProgress();

                // Status 0 or 1 sends 1, and any other status sends 0.
                if (fragment.itemStatus == 1 || fragment.itemStatus == 0) {
                    fragment.mBusiness.updateItemStatus(fragment.mItemId, 1);
                } else {
                    fragment.mBusiness.updateItemStatus(fragment.mItemId, 0);
                }
                break;
            default:
                fragment.operatePosition = -1;
                break;
        }
    }
}

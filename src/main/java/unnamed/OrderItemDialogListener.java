/*
 * Confirms putting the fragment's current item up or taking it down. On the positive button it
 * sets the expected request count to one, shows progress, and calls upItem when mOption is 2 or
 * downItem when it is 3.
 */
package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.order.fragment.OrderItemFragment;

public class OrderItemDialogListener implements DialogInterface.OnClickListener {

    final OrderItemFragment fragment;

    public OrderItemDialogListener(OrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                fragment.initRequestCount(1);
                fragment.showPostProgress();
                // Any other mOption leaves the request count at one and progress shown, with no
                // request sent.
                if (fragment.mOption == 2) {
                    fragment.mBusiness.upItem(fragment.mItemId);
                } else if (fragment.mOption == 3) {
                    fragment.mBusiness.downItem(fragment.mItemId);
                }
                break;
        }
    }

}

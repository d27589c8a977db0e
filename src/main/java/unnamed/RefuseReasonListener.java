/*
 * Takes a reason position from either a list item tap or a dialog button press. Both go through
 * refuse, which shows loading and asks mBusiness to refuse fragment.orderOutput with the matching
 * entry of the static mRefuseItems list.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.fragment.MessageBoxFragment;

/**
 * Refuses the message box's current order with the reason picked from the dialog's list. The
 * reply (request type 3) closes the dialog.
 */
public class RefuseReasonListener implements AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener {

    final MessageBoxFragment fragment;

    public RefuseReasonListener(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        refuse(position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        refuse(which);
    }

    private void refuse(int position) {
        // Without a current order, or with a position outside mRefuseItems, nothing is sent and no
        // loading is shown.
        if (fragment.orderOutput == null || position < 0
                || position >= MessageBoxFragment.mRefuseItems.size()) {
            return;
        }
        fragment.showLoading();
        // The reason sent is the list text at the same index. For example, position 2 sends
        // mRefuseItems.get(2).
        fragment.mBusiness.refuseOrder(Long.valueOf(fragment.orderOutput.getOrderId()),
                MessageBoxFragment.mRefuseItems.get(position));
    }
}

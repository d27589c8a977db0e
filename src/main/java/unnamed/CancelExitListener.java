package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.takeout.activity.TakeoutSetDeliveryScopeActivity;
import com.taobao.tongcheng.widget.TaocouponAlertDialog;

/**
 * Negative button of the "area not saved" dialog: closes the dialog and stays on the map.
 */
public class CancelExitListener implements DialogInterface.OnClickListener {

    final TakeoutSetDeliveryScopeActivity activity;

    final TaocouponAlertDialog dialog;

    public CancelExitListener(TakeoutSetDeliveryScopeActivity activity, TaocouponAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismissDialog();
    }
}

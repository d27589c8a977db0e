package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.takeout.activity.TakeoutSetDeliveryScopeActivity;

/**
 * Positive button of the "area not saved" dialog: leaves the map without saving.
 */
public class ConfirmExitListener implements DialogInterface.OnClickListener {

    final TakeoutSetDeliveryScopeActivity activity;

    public ConfirmExitListener(TakeoutSetDeliveryScopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}

package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.takeout.activity.TakeoutSkuActivity;

/**
 * Leaves the sku screen without its edits when the dialog is confirmed.
 */
public class SkuDialogClickListener implements DialogInterface.OnClickListener {

    final TakeoutSkuActivity activity;

    public SkuDialogClickListener(TakeoutSkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}

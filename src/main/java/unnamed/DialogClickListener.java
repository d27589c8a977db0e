package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.takeout.activity.TakeoutCustomManageCategoryActivity;

/**
 * "Leave without saving?" dialog of the manage screen: the positive button drops the edit and
 * closes the screen, the negative one stays.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {

    final TakeoutCustomManageCategoryActivity activity;

    public DialogClickListener(TakeoutCustomManageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.taobao.tongcheng.takeout.activity.TakeoutCustomManageCategoryActivity;

/**
 * "Save?" dialog of the manage screen: the positive button saves, adding a new category or
 * renaming the edited one.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    final TakeoutCustomManageCategoryActivity activity;

    public ConfirmClickListener(TakeoutCustomManageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        if (activity.mItem == null) {
            activity.doAddCategory();
        } else {
            activity.doModifyCategory();
        }
    }
}

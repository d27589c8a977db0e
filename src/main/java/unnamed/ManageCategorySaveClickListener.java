/*
 * Handles the save action of the category manage screen. A blank name shows a toast and stops;
 * otherwise the keyboard is hidden and the activity adds a new category when mItem is null, or
 * renames mItem.
 */
package unnamed;

import com.taobao.tongcheng.util.MessageUtils;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomManageCategoryActivity;

/**
 * Title "保存" of the manage screen: an empty name is refused, otherwise the category is added
 * (no item given) or renamed.
 */
public class ManageCategorySaveClickListener implements View.OnClickListener {

    final TakeoutCustomManageCategoryActivity activity;

    public ManageCategorySaveClickListener(TakeoutCustomManageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.mCategoryET.getText().toString();
        // trim() makes a name of only spaces count as empty, so "   " is refused just like "".
        if (name.trim().length() == 0) {
            MessageUtils.showToast(activity.getString(R.string.category_name_please));
            return;
        }
        if (activity.imm != null) {
            activity.imm.hideSoftInputFromWindow(activity.mCategoryET.getWindowToken(), 0);
        }
        if (activity.mItem == null) {
            activity.doAddCategory();
        } else {
            activity.doModifyCategory();
        }
    }
}

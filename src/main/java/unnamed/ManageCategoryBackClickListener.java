package unnamed;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomManageCategoryActivity;

/**
 * Title back of the manage screen. A changed name asks before leaving (the activity's
 * dialogListener closes on OK); an unchanged one leaves at once.
 */
public class ManageCategoryBackClickListener implements View.OnClickListener {

    final TakeoutCustomManageCategoryActivity activity;

    public ManageCategoryBackClickListener(TakeoutCustomManageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.imm != null && activity.mCategoryET != null) {
            activity.imm.hideSoftInputFromWindow(activity.mCategoryET.getWindowToken(), 0);
        }
        String name = activity.mCategoryET == null ? "" : activity.mCategoryET.getText().toString();
        // In add mode any typed name counts as a change; in edit mode a name other than the
        // stored one does.
        boolean changed = activity.mItem == null ? name.trim().length() > 0
                : !name.equals(activity.mItem.getName());
        if (changed) {
            activity.showCustomDialog(activity.getString(R.string.dialog_title_text),
                    "分类尚未保存，确定放弃修改吗？",
                    activity.getString(R.string.action_positive),
                    activity.getString(R.string.action_negtive), activity.dialogListener);
        } else {
            activity.finish();
        }
    }
}

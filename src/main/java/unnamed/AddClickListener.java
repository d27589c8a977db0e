package unnamed;

import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomCategoryActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomManageCategoryActivity;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Title "新增" button: opens the manage screen in add mode. "MaxOrder" is the largest order in the
 * current list, so the new category is placed last.
 */
public class AddClickListener implements View.OnClickListener {

    final TakeoutCustomCategoryActivity activity;

    public AddClickListener(TakeoutCustomCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int maxOrder = 0;
        for (CategoryOutput item : activity.mList) {
            // Orders that are missing or not numbers count as 0.
            int order = NumberUtils.toInt(item.getOrder(), 0);
            if (order > maxOrder) {
                maxOrder = order;
            }
        }
        Intent intent = new Intent(activity, TakeoutCustomManageCategoryActivity.class);
        intent.putExtra("shopid", activity.shopId);
        intent.putExtra("MaxOrder", maxOrder);
        activity.startActivityForResult(intent, TakeoutCustomCategoryActivity.ADD_REQUEST_CODE);
    }
}

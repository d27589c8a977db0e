/*
 * Turns a tap on the category list into an edit request: the tapped category and the shop id go to
 * the manage screen, whose result comes back under the edit request code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomCategoryActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomManageCategoryActivity;

/**
 * A tap on a category opens the manage screen in edit mode for it.
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final TakeoutCustomCategoryActivity activity;

    public CategoryItemClickListener(TakeoutCustomCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition skips list headers; header rows give no category.
        Object item = parent.getItemAtPosition(position);
        // A null item fails instanceof too, so any row without a category returns here without
        // opening anything.
        if (!(item instanceof CategoryOutput)) {
            return;
        }
        Intent intent = new Intent(activity, TakeoutCustomManageCategoryActivity.class);
        intent.putExtra("shopid", activity.shopId);
        intent.putExtra("categoryItem", (CategoryOutput) item);
        // Started for a result, so the category screen hears back once editing ends.
        activity.startActivityForResult(intent, TakeoutCustomCategoryActivity.EDIT_REQUEST_CODE);
    }
}

/*
 * Routes a save tap to one of two sort screens. Each constructor sets one field from its argument
 * and leaves the other null, and onClick picks the branch from that.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.order.activity.OrderItemKindActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomCategoryActivity;

/**
 * Sends the category order as it now stands in the drag-sort list.
 */
public class SaveClickListener implements View.OnClickListener {

    final TakeoutCustomCategoryActivity customCategoryActivity;

    final OrderItemKindActivity itemKindActivity;

    public SaveClickListener(TakeoutCustomCategoryActivity activity) {
        this.customCategoryActivity = activity;
        this.itemKindActivity = null;
    }

    public SaveClickListener(OrderItemKindActivity activity) {
        this.customCategoryActivity = null;
        this.itemKindActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // A listener built for the item-kind screen has customCategoryActivity null, so it takes
        // the else branch.
        if (customCategoryActivity != null) {
            customCategoryActivity.doCategoryEdit();
        } else {
            // saveOrderFor is static and is handed the activity, unlike the instance call above.
            OrderItemKindActivity.saveOrderFor(itemKindActivity);
        }
    }
}

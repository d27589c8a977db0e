package unnamed;

import com.taobao.tongcheng.order.activity.OrderItemKindActivity;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

/**
 * Deletes a category the user removed from the drag-sort list.
 */
public class RemoveListenerImpl implements DragSortListView.RemoveListener {

    final OrderItemKindActivity activity;

    public RemoveListenerImpl(OrderItemKindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        CategoryOutput item = (CategoryOutput) OrderItemKindActivity.getCategories(activity).remove(which);
        OrderItemKindActivity.getKindAdapter(activity).notifyDataSetChanged();
        // The row is gone at once; the server drops the category as well, so a reload does not
        // bring it back.
        OrderItemKindActivity.deleteCategoryFor(activity, item.getCid());
    }
}

package unnamed;

import com.taobao.tongcheng.order.activity.OrderCategoryManagerActivity;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

/**
 * Reorders categories after a drag.
 */
public class OrderCategoryDropListener implements DragSortListView.DropListener {

    final OrderCategoryManagerActivity activity;

    public OrderCategoryDropListener(OrderCategoryManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // The item is read at from before removal, so to is an index into the list after removal.
        CategoryOutput item = (CategoryOutput) activity.mAdapter.getItem(from);

        activity.mAdapter.notifyDataSetChanged();
        activity.mAdapter.remove(item);
        activity.mAdapter.insert(item, to);
    }
}

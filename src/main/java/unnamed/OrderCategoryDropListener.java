/*
 * Handles drag-sort drops for three category screens. Each constructor sets one activity field and
 * leaves the other two null, and drop picks its branch from which one is set.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.taobao.tongcheng.order.activity.OrderCategoryManagerActivity;
import com.taobao.tongcheng.order.activity.OrderItemKindActivity;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomCategoryActivity;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

/**
 * Reorders categories after a drag. Serves the three drag-sorted category lists; each adapter
 * wraps its screen's list, so moving the adapter item moves the list item too.
 */
public class OrderCategoryDropListener implements DragSortListView.DropListener {

    /**
     * Non-null only when built for the category manager screen; drop checks this field first.
     */
    final OrderCategoryManagerActivity activity;

    final TakeoutCustomCategoryActivity customActivity;

    final OrderItemKindActivity kindActivity;

    public OrderCategoryDropListener(OrderCategoryManagerActivity activity) {
        this.activity = activity;
        this.customActivity = null;
        this.kindActivity = null;
    }

    public OrderCategoryDropListener(TakeoutCustomCategoryActivity activity) {
        this.activity = null;
        this.customActivity = activity;
        this.kindActivity = null;
    }

    public OrderCategoryDropListener(OrderItemKindActivity activity) {
        this.activity = null;
        this.customActivity = null;
        this.kindActivity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // Custom or kind screen: the item is removed and then inserted at the target index. For
        // example, moving from 0 to 2 in [A,B,C,D] gives [B,C,D] and then [B,C,A,D].
        if (activity == null) {
            // The other lists' adapters are ArrayAdapter<CategoryOutput> over the screen's list.
            ArrayAdapter<CategoryOutput> adapter = customActivity != null ? customActivity.mAdapter
                    : OrderItemKindActivity.getKindAdapter(kindActivity);
            // A drop onto its own position returns early and leaves the list as it was.
            if (adapter == null || from == to) {
                return;
            }
            CategoryOutput moved = adapter.getItem(from);
            adapter.remove(moved);
            adapter.insert(moved, to);
            return;
        }
        // Manager screen: the same remove-then-insert move. The item is read before removal so
        // that it is the one that was at from.
        CategoryOutput item = (CategoryOutput) activity.mAdapter.getItem(from);

        activity.mAdapter.notifyDataSetChanged();
        activity.mAdapter.remove(item);
        activity.mAdapter.insert(item, to);
    }
}

package unnamed;

import android.widget.ListAdapter;

import com.taobao.tongcheng.order.activity.OrderItemKindActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutCustomCategoryActivity;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

/**
 * Scroll speed while a category is dragged near the list edge. w is how deep into the scroll
 * region the drag is (0..1): up to 0.8 the list scrolls 10 * w pixels per millisecond, deeper it
 * runs through the whole list in about a millisecond.
 */
public class CategoryDragScrollProfile implements DragSortListView.DragScrollProfile {

    final TakeoutCustomCategoryActivity customActivity;

    final OrderItemKindActivity kindActivity;

    public CategoryDragScrollProfile(TakeoutCustomCategoryActivity activity) {
        this.customActivity = activity;
        this.kindActivity = null;
    }

    public CategoryDragScrollProfile(OrderItemKindActivity activity) {
        this.customActivity = null;
        this.kindActivity = activity;
    }

    @Override
    public float getSpeed(float w, long t) {
        if (w > 0.8f) {
            ListAdapter adapter = customActivity != null ? customActivity.mAdapter
                    : OrderItemKindActivity.getKindAdapter(kindActivity);
            int count = adapter == null ? 0 : adapter.getCount();
            return count / 0.001f;
        }
        return 10.0f * w;
    }
}

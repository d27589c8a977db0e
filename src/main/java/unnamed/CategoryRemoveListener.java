package unnamed;

import com.taobao.tongcheng.takeout.activity.TakeoutCustomCategoryActivity;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

/**
 * Drops a row removed by the drag list from the screen's list. The server learns the new list
 * with the next order save.
 */
public class CategoryRemoveListener implements DragSortListView.RemoveListener {

    final TakeoutCustomCategoryActivity activity;

    public CategoryRemoveListener(TakeoutCustomCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        if (which < 0 || which >= activity.mList.size()) {
            return;
        }
        activity.mList.remove(which);
        if (activity.mAdapter != null) {
            activity.mAdapter.notifyDataSetChanged();
        }
    }
}

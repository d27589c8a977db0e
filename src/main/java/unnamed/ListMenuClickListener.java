/*
 * Turns a tap on an entry of the takeout store's menu list into a call to the activity's
 * parseItemClick with that entry's key. Rows that are not MenuItem2 entries are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.ListAdapter;

import com.taobao.tongcheng.takeout.activity.TakeoutStoreActivity;
import com.taobao.tongcheng.widget.xlistview.ShowAllListView;

/**
 * A tap on a list menu entry of the takeout store screen opens that entry's screen.
 */
public class ListMenuClickListener implements ShowAllListView.OnItemClickListener {

    final TakeoutStoreActivity activity;

    public ListMenuClickListener(TakeoutStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position, long id) {
        // Returns early for a missing adapter or a position outside 0..count-1, so getItem is only
        // asked for a row that exists.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        Object item = adapter.getItem(position);
        if (item instanceof MenuRegistry.MenuItem2) {
            activity.parseItemClick(((MenuRegistry.MenuItem2) item).key);
        }
    }
}

/*
 * Forwards a tap on the store's ShowAllListView to OrderStoreActivity.parseItemClick, using the
 * key of the menu item that was tapped.
 */
package unnamed;

import android.view.View;
import android.widget.ListAdapter;

import com.taobao.tongcheng.order.activity.OrderStoreActivity;
import com.taobao.tongcheng.widget.xlistview.ShowAllListView;

public class StoreItemClickListener implements ShowAllListView.OnItemClickListener {
    final OrderStoreActivity activity;

    public StoreItemClickListener(OrderStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position, long rid) {
        // A null adapter is ignored. Items must be MenuRegistry.MenuItem2, or the cast throws.
        if (adapter != null){
            // position indexes the adapter directly, with no header offset subtracted.
            MenuRegistry.MenuItem2 item = (MenuRegistry.MenuItem2) adapter.getItem(position);
            activity.parseItemClick(item.key);
        }
    }
}

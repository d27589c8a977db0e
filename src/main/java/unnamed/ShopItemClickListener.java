/*
 * Routes taps on the shop's ShowAllListView menu to TakeoutShopActivity.parseItemClick, passing
 * the key of the tapped entry.
 */
package unnamed;

import android.view.View;
import android.widget.ListAdapter;

import com.taobao.tongcheng.takeout.activity.TakeoutShopActivity;
import com.taobao.tongcheng.widget.xlistview.ShowAllListView;

public class ShopItemClickListener implements ShowAllListView.OnItemClickListener {

    final com.taobao.tongcheng.takeout.activity.TakeoutShopActivity activity;

    public ShopItemClickListener(TakeoutShopActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(ListAdapter adapter, View view, int pos, long id) {
        if (adapter != null) {
            // Every adapter item must be a MenuRegistry.MenuItem2, or the cast throws
            // ClassCastException. A null adapter turns the tap into a no-op.
            MenuRegistry.MenuItem2 item = (MenuRegistry.MenuItem2) adapter.getItem(pos);
            activity.parseItemClick(item.key);
        }
    }
}

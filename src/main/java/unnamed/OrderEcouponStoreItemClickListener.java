package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.tongcheng.order.fragment.OrderEcouponAdminStoreFragement;

import java.util.HashMap;

/**
 * A tap on a store toggles it in the shared selection (sidMap, id to name). The adapter reads the
 * selection on every bind, so a refresh shows the new mark.
 */
public class OrderEcouponStoreItemClickListener implements AdapterView.OnItemClickListener {

    final OrderEcouponAdminStoreFragement fragment;

    public OrderEcouponStoreItemClickListener(OrderEcouponAdminStoreFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
        int index = position - headers;
        HashMap<String, String> sidMap = OrderEcouponAdminStoreFragement.sidMap;
        if (fragment.mAdapter == null || sidMap == null || index < 0
                || index >= fragment.mAdapter.getCount()) {
            return;
        }
        String storeId = fragment.mAdapter.getItem(index).getId();
        if (sidMap.containsKey(storeId)) {
            sidMap.remove(storeId);
            fragment.mAdapter.getItem(index).setIsSelect(false);
        } else {
            sidMap.put(storeId, fragment.mAdapter.getItem(index).getName());
            fragment.mAdapter.getItem(index).setIsSelect(true);
        }
        fragment.mAdapter.notifyDataSetChanged();
    }
}

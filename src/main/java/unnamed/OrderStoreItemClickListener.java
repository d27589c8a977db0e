/*
 * Maps a tapped row to the fragment's store data and opens OrderStoreActivity with that store
 * under "mShop". It is started for a result with REQUEST_CODE_ORDER_STORE, so the fragment's
 * result handling runs when that screen closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.tongcheng.order.activity.OrderStoreActivity;
import com.taobao.tongcheng.order.fragment.OrderStoreFragment;

/**
 * Opens the tapped store's screen; the result comes back to the fragment.
 */
public class OrderStoreItemClickListener implements AdapterView.OnItemClickListener {

    final OrderStoreFragment fragment;

    public OrderStoreItemClickListener(OrderStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows (the pull-to-refresh header) too.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        // With one header row and three stores, position 0 gives index -1 and a footer tap at
        // position 4 gives 3. Both fall outside mData and do nothing.
        if (index < 0 || index >= fragment.mData.size()) {
            return;
        }
        var store = fragment.mData.get(index);
        Intent intent = new Intent(fragment.getActivity(), OrderStoreActivity.class);
        intent.putExtra("mShop", store);
        fragment.startActivityForResult(intent, OrderStoreFragment.REQUEST_CODE_ORDER_STORE);
    }
}

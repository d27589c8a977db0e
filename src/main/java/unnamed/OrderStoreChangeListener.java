package unnamed;

import com.taobao.tongcheng.order.fragment.OrderStoreFragment;
import com.taobao.tongcheng.util.Observable;

/**
 * Reloads the store list from its first page when "ORDER_SHOP" is posted.
 */
public class OrderStoreChangeListener implements Observable.Observer {

    final OrderStoreFragment fragment;

    public OrderStoreChangeListener(OrderStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Object data) {
        if (fragment.mListView == null) {
            return;
        }
        // Posts may come from any thread, so the reload runs on the list's UI thread. The fragment
        // stays registered after its view is gone; only a shown list is reloaded.
        fragment.mListView.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded() && fragment.mListView != null) {
                    new OrderStoreRefreshListener(fragment).onRefresh();
                }
            }
        });
    }
}

package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutStoreFragment;
import com.taobao.tongcheng.util.Observable;

/**
 * Reloads the shop list when a shop screen posts "TAKEOUT_SHOP" (its open state and new-order
 * count changed). The post does not say which shop, so the whole list is fetched again.
 */
public class StoreNotifyListener implements Observable.Observer {

    final TakeoutStoreFragment fragment;

    public StoreNotifyListener(TakeoutStoreFragment fragment) {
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
                    new StoreListRefreshListener(fragment).onRefresh();
                }
            }
        });
    }
}

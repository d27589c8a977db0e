package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment_PinnedHeader;
import com.taobao.tongcheng.util.Observable;

/**
 * Reloads the order list from its first page when a new takeout order message arrives.
 */
public class PinnedMessageListener implements Observable.Observer {

    final TakeoutOrderFragment_PinnedHeader fragment;

    public PinnedMessageListener(TakeoutOrderFragment_PinnedHeader fragment) {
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
                    new PinnedRefreshListener(fragment).onRefresh();
                }
            }
        });
    }
}

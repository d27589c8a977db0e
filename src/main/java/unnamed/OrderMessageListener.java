package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment;
import com.taobao.tongcheng.util.Observable;

/**
 * New-order message ("TAKEOUT_ORDER") for the unconfirmed tab: reloads the list from the first
 * page. Messages may come from any thread, so the reload runs on the list's UI thread.
 */
public class OrderMessageListener implements Observable.Observer {

    final TakeoutOrderFragment fragment;

    public OrderMessageListener(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Object o) {
        if (fragment.mListView == null) {
            return;
        }
        fragment.mListView.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded() && fragment.mListView != null) {
                    fragment.mPageNo = 0;
                    fragment.mListView.startLoadMore();
                }
            }
        });
    }
}

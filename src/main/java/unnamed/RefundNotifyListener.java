package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutRefundFragment;
import com.taobao.tongcheng.util.Observable;

/**
 * Reloads the refund list from its first page when "TAKEOUT_REFUND" is posted.
 */
public class RefundNotifyListener implements Observable.Observer {

    final TakeoutRefundFragment fragment;

    public RefundNotifyListener(TakeoutRefundFragment fragment) {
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
                    new RefundListRefreshListener(fragment).onRefresh();
                }
            }
        });
    }
}

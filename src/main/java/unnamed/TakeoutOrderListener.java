package unnamed;

import com.taobao.tongcheng.fragment.MessageBoxFragment;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.util.Observable;

/**
 * Reloads the pending orders when "TAKEOUT_ORDER" is posted (an order was accepted, refused or
 * has arrived).
 */
public class TakeoutOrderListener implements Observable.Observer {

    final MessageBoxFragment fragment;

    public TakeoutOrderListener(MessageBoxFragment fragment) {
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
                    fragment.mBusiness.getOrderQueue(-1,
                            TakeoutOrderRequestEnum.OrderStatus.UNCONFIRM.value,
                            TakeoutOrderRequestEnum.AllShopOrder.YES.value);
                }
            }
        });
    }
}

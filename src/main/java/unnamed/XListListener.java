package unnamed;

import com.taobao.tongcheng.fragment.MessageBoxFragment;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Loads the unconfirmed takeout orders of all shops. The queue comes in one reply (request type
 * 0) that replaces the list, so both pulls ask for the whole queue.
 */
public class XListListener implements XListView.IXListViewListener {

    final MessageBoxFragment fragment;

    public XListListener(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        fragment.mBusiness.getOrderQueue(-1, TakeoutOrderRequestEnum.OrderStatus.UNCONFIRM.value,
                TakeoutOrderRequestEnum.AllShopOrder.YES.value);
    }
}

package unnamed;

import com.taobao.tongcheng.order.fragment.OrderStoreFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Pages the order store list: a pull down starts again at page 0, a pull up asks for the next
 * page. The replies reach the fragment's onSuccess.
 */
public class OrderStoreRefreshListener implements XListView.IXListViewListener {

    /** Store status asked for, as the order store list of the current screens asks for it. */
    private static final int STORE_STATUS = 0;

    final OrderStoreFragment fragment;

    public OrderStoreRefreshListener(OrderStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mPageNo = 0;
        fragment.mListView.setPullLoadEnable(true);
        fragment.mShopBusiness.getStoreOrder(0, fragment.mPageSize, STORE_STATUS);
    }

    @Override
    public void onLoadMore() {
        fragment.mShopBusiness.getStoreOrder(fragment.mPageNo, fragment.mPageSize, STORE_STATUS);
    }
}

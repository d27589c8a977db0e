package unnamed;

import com.taobao.tongcheng.order.fragment.OrderEcouponAdminStoreFragement;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Pull-to-refresh and load-more of the coupon store picker. Stores of status 1 are listed, as in
 * OrderEcouponAdminStoreFragment; pages count from 0.
 */
public class OrderEcouponStoreRefreshListener implements XListView.IXListViewListener {

    private static final int STORE_STATUS = 1;

    final OrderEcouponAdminStoreFragement fragment;

    public OrderEcouponStoreRefreshListener(OrderEcouponAdminStoreFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Page 0 makes onSuccess replace the list instead of appending.
        fragment.mPageNo = 0;
        fragment.mListView.setPullLoadEnable(true);
        fragment.mBusiness.getStoreOrder(0, fragment.mPageSize, STORE_STATUS);
    }

    @Override
    public void onLoadMore() {
        fragment.mBusiness.getStoreOrder(fragment.mPageNo, fragment.mPageSize, STORE_STATUS);
    }
}

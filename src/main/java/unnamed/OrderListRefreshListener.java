package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Pull-to-refresh and load-more of the takeout order list. The tab index is the order status asked
 * for (0 all, 1 unconfirmed, 2 confirmed, as TakeoutOrderRequestEnum.OrderStatus), for this shop
 * only. getOrderQueue always answers with the first page, so every load replaces the list.
 */
public class OrderListRefreshListener implements XListView.IXListViewListener {

    /** TakeoutOrderRequestEnum.AllShopOrder.NO: only the given shop. */
    private static final int THIS_SHOP_ONLY = 0;

    final TakeoutOrderFragment fragment;

    public OrderListRefreshListener(TakeoutOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mListView.setPullLoadEnable(true);
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        // Page 0 makes onSuccess replace the rows, so a repeated first page is not appended.
        fragment.mPageNo = 0;
        long shopId = fragment.shopId == null ? 0 : fragment.shopId;
        fragment.mBusiness.getOrderQueue(shopId, fragment.mIndex, THIS_SHOP_ONLY);
    }
}

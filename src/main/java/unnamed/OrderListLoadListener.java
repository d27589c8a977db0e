package unnamed;

import com.taobao.tongcheng.order.fragment.IndependentStoreOrderFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Pull-to-refresh and load-more of a store's paid orders. Pages count from 0; the fragment
 * advances mPageNo when a page arrives.
 */
public class OrderListLoadListener implements XListView.IXListViewListener {

    final IndependentStoreOrderFragment fragment;

    public OrderListLoadListener(IndependentStoreOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Page 0 makes onSuccess replace the list instead of appending.
        fragment.mPageNo = 0;
        fragment.mListView.setPullLoadEnable(true);
        fragment.mBusiness.getPayList(fragment.mStoreId, 0, IndependentStoreOrderFragment.mPageSize);
    }

    @Override
    public void onLoadMore() {
        fragment.mBusiness.getPayList(fragment.mStoreId, fragment.mPageNo,
                IndependentStoreOrderFragment.mPageSize);
    }
}

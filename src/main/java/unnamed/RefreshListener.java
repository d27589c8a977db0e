package unnamed;

import com.taobao.tongcheng.check.fragment.OrderListFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Pages the cashier order list. mPageNo is the offset of the next row, so a pull down starts
 * again at 0 and a pull up asks from the rows already shown.
 */
public class RefreshListener implements XListView.IXListViewListener {

    final OrderListFragment fragment;

    public RefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mPageNo = 0;
        fragment.mListView.setPullLoadEnable(true);
        fragment.mBusiness.getLists(fragment.mPageSize, 0, fragment.orderType);
    }

    @Override
    public void onLoadMore() {
        fragment.mBusiness.getLists(fragment.mPageSize, fragment.mPageNo, fragment.orderType);
    }
}

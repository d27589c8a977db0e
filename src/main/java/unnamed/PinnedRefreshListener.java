package unnamed;

import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment_PinnedHeader;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Loads the shop's takeout orders for the fragment's tab (index 0 all, 1 unconfirmed, 2
 * confirmed). The order queue request returns one page only, so both pulls reload it from the
 * first page; the reply reaches the fragment's onSuccess.
 */
public class PinnedRefreshListener implements XListView.IXListViewListener {

    final TakeoutOrderFragment_PinnedHeader fragment;

    public PinnedRefreshListener(TakeoutOrderFragment_PinnedHeader fragment) {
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
        // Page 0 makes onSuccess replace the rows instead of appending the same page again.
        fragment.mPageNo = 0;
        fragment.mBusiness.getOrderQueue(fragment.shopId, fragment.mIndex,
                TakeoutOrderRequestEnum.AllShopOrder.NO.value);
    }
}

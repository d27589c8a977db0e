package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutRefundFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Pages the seller's takeout refunds of the fragment's status (its index "i" is the refund
 * status code). A pull down starts again at page 0, a pull up asks for the next page.
 */
public class RefundListRefreshListener implements XListView.IXListViewListener {

    /** The takeout order kinds whose refunds are listed: online paid, night snack, cash. */
    private static final String TAKEOUT_BIZ_TYPES = "1600,1650,1670";

    final TakeoutRefundFragment fragment;

    public RefundListRefreshListener(TakeoutRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mPageNo = 0;
        fragment.mListView.setPullLoadEnable(true);
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        fragment.mBusiness.getRefundOrderList(fragment.mSellerId, Integer.parseInt(fragment.mIndex),
                TAKEOUT_BIZ_TYPES, fragment.mPageNo, fragment.mPageSize);
    }
}

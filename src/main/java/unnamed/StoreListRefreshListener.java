package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutStoreFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Pages the seller's takeout shops, open and resting alike. A pull down starts again at page 0,
 * a pull up asks for the next page.
 */
public class StoreListRefreshListener implements XListView.IXListViewListener {

    /** Shop status -1 asks for every shop, as the other shop lists of the app do. */
    private static final int ALL_SHOPS = -1;

    final TakeoutStoreFragment fragment;

    public StoreListRefreshListener(TakeoutStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mPageNo = 0;
        fragment.mListView.setPullLoadEnable(true);
        fragment.mBusiness.getTakeoutShopList(fragment.mPageSize, 0, ALL_SHOPS);
    }

    @Override
    public void onLoadMore() {
        fragment.mBusiness.getTakeoutShopList(fragment.mPageSize, fragment.mPageNo, ALL_SHOPS);
    }
}

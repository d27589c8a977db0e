package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutCustomCategoryFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Loads the shop's own takeout categories (business type 1); the list comes whole in one reply.
 */
public class TakeoutCustomCategoryLoadListener implements XListView.IXListViewListener {

    final TakeoutCustomCategoryFragment fragment;

    public TakeoutCustomCategoryLoadListener(TakeoutCustomCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mBusiness.categoryList(fragment.shopId, null, 1);
    }

    @Override
    public void onLoadMore() {
        fragment.mBusiness.categoryList(fragment.shopId, null, 1);
    }
}

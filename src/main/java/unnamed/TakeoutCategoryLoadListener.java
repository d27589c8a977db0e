/*
 * Both pull directions send the same request with no page number. A pull up therefore asks for the
 * full category list again instead of a further page.
 */
package unnamed;

import com.taobao.tongcheng.takeout.fragment.TakeoutCategoryFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * Loads the system categories; the list comes whole in one reply.
 */
public class TakeoutCategoryLoadListener implements XListView.IXListViewListener {

    final TakeoutCategoryFragment fragment;

    public TakeoutCategoryLoadListener(TakeoutCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mBusiness.getCategoryList();
    }

    @Override
    public void onLoadMore() {
        // No page state is kept here, so repeated pulls just repeat the same request.
        fragment.mBusiness.getCategoryList();
    }
}

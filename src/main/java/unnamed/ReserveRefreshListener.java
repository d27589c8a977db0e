package unnamed;

import com.taobao.tongcheng.order.fragment.ReservePagerFragment;
import com.taobao.tongcheng.widget.xlistview.XListView;

/**
 * A pull down reloads the day's reservations from page 1, a pull up asks for the next page.
 */
public class ReserveRefreshListener implements XListView.IXListViewListener {

    final ReservePagerFragment fragment;

    public ReserveRefreshListener(ReservePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshListView(false);
    }

    @Override
    public void onLoadMore() {
        fragment.refreshListView(true);
    }
}

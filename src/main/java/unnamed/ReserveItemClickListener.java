package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.tongcheng.order.activity.OrderReserveDetailActivity;
import com.taobao.tongcheng.order.fragment.ReservePagerFragment;

/**
 * Opens the tapped reservation.
 */
public class ReserveItemClickListener implements AdapterView.OnItemClickListener {

    final ReservePagerFragment fragment;

    public ReserveItemClickListener(ReservePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows (the pull-to-refresh header) too.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        if (index < 0 || index >= fragment.mData.size()) {
            return;
        }
        var reserve = fragment.mData.get(index);
        // The detail screen needs both ids as strings; the store id is the row's own.
        Intent intent = new Intent(fragment.getActivity(), OrderReserveDetailActivity.class);
        intent.putExtra("orderid", String.valueOf(reserve.getId()));
        intent.putExtra("shopid", reserve.getLocalstoreId());
        intent.putExtra("localStoreName", fragment.localstoreName);
        fragment.startActivity(intent);
    }
}

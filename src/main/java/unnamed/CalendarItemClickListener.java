package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.order.activity.OrderReserveListActitivy;
import com.taobao.tongcheng.order.activity.OrderReserveListActivity;
import com.taobao.tongcheng.order.helper.CalendarPagerFragment;

/**
 * A tap on a day of the week grid selects that day and moves the reserve list of the hosting
 * screen to it.
 */
public class CalendarItemClickListener implements AdapterView.OnItemClickListener {

    final CalendarPagerFragment fragment;

    public CalendarItemClickListener(CalendarPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter == null || position < 0 || position >= fragment.adapter.getCount()) {
            return;
        }
        String date = ((DateEntry) fragment.adapter.getItem(position)).date;
        fragment.adapter.setSeclection(position);
        fragment.adapter.notifyDataSetChanged();

        // The reserve screen keeps the selection, the reserve page and the week page in step.
        Activity host = fragment.getActivity();
        if (host instanceof OrderReserveListActitivy) {
            ((OrderReserveListActitivy) host).onDateChanged(date);
        } else if (host instanceof OrderReserveListActivity) {
            ((OrderReserveListActivity) host).onDateChanged(date);
        }
    }
}

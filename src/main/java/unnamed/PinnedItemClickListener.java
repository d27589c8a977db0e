/*
 * Turns a tap in the pinned-header takeout list into the order detail screen. The position is
 * shifted past the header rows to index the fragment's mData, and that order's id goes to
 * TakeoutOrderActivity as "orderid".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment_PinnedHeader;

/**
 * Opens the tapped takeout order.
 */
public class PinnedItemClickListener implements AdapterView.OnItemClickListener {

    final TakeoutOrderFragment_PinnedHeader fragment;

    public PinnedItemClickListener(TakeoutOrderFragment_PinnedHeader fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows (the pull-to-refresh header) too.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        // With one header row, position 0 is the header (index -1), and position mData.size()+1 is
        // a footer. Both are ignored.
        if (index < 0 || index >= fragment.mData.size()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), TakeoutOrderActivity.class);
        intent.putExtra("orderid", fragment.mData.get(index).getOrderId());
        fragment.startActivity(intent);
    }
}

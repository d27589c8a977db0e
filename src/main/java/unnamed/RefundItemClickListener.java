/*
 * Maps a tapped list row to the fragment's refund data, skipping header rows, and starts
 * TakeoutRefundActivity with that refund's buyer id and refund id as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.tongcheng.takeout.activity.TakeoutRefundActivity;
import com.taobao.tongcheng.takeout.fragment.TakeoutRefundFragment;

/**
 * Opens the tapped refund.
 */
public class RefundItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies mData for the lookup and is the context the detail screen is started from.
     */
    final TakeoutRefundFragment fragment;

    public RefundItemClickListener(TakeoutRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows (the pull-to-refresh header) too.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        // Example: with one header row, position 1 gives index 0. The header itself (index -1), or
        // any position past the last data row, does nothing.
        if (index < 0 || index >= fragment.mData.size()) {
            return;
        }
        var refund = fragment.mData.get(index);
        // TakeoutRefundActivity reads both ids as strings.
        Intent intent = new Intent(fragment.getActivity(), TakeoutRefundActivity.class);
        intent.putExtra(TakeoutRefundActivity.INTENT_BUYER_ID, String.valueOf(refund.getBuyerId()));
        intent.putExtra(TakeoutRefundActivity.INTENT_REFUND_ID, String.valueOf(refund.getRefundId()));
        fragment.startActivity(intent);
    }
}

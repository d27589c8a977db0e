package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment_PinnedHeader;

/**
 * Dials the buyer of one order row.
 */
public class PinnedPhoneClickListener implements View.OnClickListener {

    final TakeoutOrderFragment_PinnedHeader.PinnedOrderAdapter adapter;

    final String phone;

    public PinnedPhoneClickListener(TakeoutOrderFragment_PinnedHeader.PinnedOrderAdapter adapter) {
        this.adapter = adapter;
        // Built while the row is bound, when the fragment's takeoutOrder is this row's order; it
        // moves on with the next bound row, so the number is kept now.
        this.phone = adapter.getFragment().takeoutOrder.getPhone();
    }

    @Override
    public void onClick(View view) {
        PhoneUtil.dialPhone(adapter.getContext(), phone);
    }
}

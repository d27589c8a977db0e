package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.fragment.TakeoutOrderFragment;

/**
 * Phone area of a takeout order row: opens the dialer with the buyer's number.
 */
public class OrderPhoneClickListener implements View.OnClickListener {

    final TakeoutOrderFragment.OrderAdapter adapter;

    final String phone;

    public OrderPhoneClickListener(TakeoutOrderFragment.OrderAdapter adapter, String phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        PhoneUtil.dialPhone(adapter.getContext(), phone);
    }
}

package unnamed;

import android.widget.CompoundButton;

import com.taobao.tongcheng.check.activity.CashActivity;

/**
 * The voucher check box sets whether the next order may be paid with vouchers.
 */
public class EvoucherCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CashActivity activity;

    public EvoucherCheckListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.isUseEvoucher = isChecked;
    }
}

package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Writes the picked end date as "y-m-d" without zero padding, the form doUpdate splits.
 */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final OrderTextCouponActivity activity;

    public EndDateSetListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based.
        activity.mEndDateET.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}

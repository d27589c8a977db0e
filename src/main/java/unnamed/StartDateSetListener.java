package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Writes the picked start date as "y-m-d" (month from 1, no padding), the form doUpdate splits.
 */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final OrderTextCouponActivity activity;

    public StartDateSetListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.mStartDateET.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}

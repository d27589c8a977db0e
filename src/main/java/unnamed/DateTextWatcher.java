package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.taobao.tongcheng.order.activity.OrderBusinessDataActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutBusinessDataActivity;
import com.taobao.tongcheng.widget.datetimepicker.FromDateToDateDialog;

/**
 * Watches the date-range text of the business data screens. The range dialog writes that text on
 * OK, so each change takes the dialog's dates and requests the figures for the new range.
 */
public class DateTextWatcher implements TextWatcher {

    final TakeoutBusinessDataActivity takeoutActivity;

    final OrderBusinessDataActivity orderActivity;

    public DateTextWatcher(TakeoutBusinessDataActivity activity) {
        this.takeoutActivity = activity;
        this.orderActivity = null;
    }

    public DateTextWatcher(OrderBusinessDataActivity activity) {
        this.takeoutActivity = null;
        this.orderActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String from = FromDateToDateDialog.getFromDate();
        String to = FromDateToDateDialog.getToDate();
        if (takeoutActivity != null) {
            takeoutActivity.mFromDate = from;
            takeoutActivity.mToDate = to;
            takeoutActivity.showLoading();
            // One request, so the loading view hides after its reply.
            takeoutActivity.initRequestCount(1);
            takeoutActivity.mBusiness.getDetail(takeoutActivity.mShopId, from, to);
        } else {
            orderActivity.mFromDate = from;
            orderActivity.mToDate = to;
            orderActivity.showLoading();
            orderActivity.initRequestCount(1);
            orderActivity.mOrderBusinessDataBusiness.getDetail(orderActivity.shopId, from, to);
        }
    }
}

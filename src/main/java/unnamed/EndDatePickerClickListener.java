package unnamed;

import android.view.View;

import com.taobao.tongcheng.check.activity.FinanceActivity;

/**
 * End date button of the finance screen: shows the end date picker, which opens on the shared
 * end calendar and writes the button text.
 */
public class EndDatePickerClickListener implements View.OnClickListener {

    final FinanceActivity activity;

    public EndDatePickerClickListener(FinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinanceActivity.EndDatePickerFragment picker = new FinanceActivity.EndDatePickerFragment();
        picker.show(activity.getSupportFragmentManager(), "EndDatePicker");
    }
}

/*
 * Each tap builds a new StartDatePickerFragment and shows it through the activity's support
 * fragment manager.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.check.activity.FinanceActivity;

/**
 * Shows the start date picker of the finance screen.
 */
public class StartDatePickerClickListener implements View.OnClickListener {

    final FinanceActivity activity;

    public StartDatePickerClickListener(FinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FinanceActivity.StartDatePickerFragment picker = new FinanceActivity.StartDatePickerFragment();
        // The tag lets the fragment manager find the picker later. Repeated taps add another
        // fragment under the same tag.
        picker.show(activity.getSupportFragmentManager(), "startDatePicker");
    }
}

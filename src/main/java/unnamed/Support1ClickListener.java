/*
 * Passes row index 0 to the activity's selected method on each tap. Support3ClickListener and
 * Support7ClickListener do the same with indexes 1 and 2.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutRuleSupportDayActivity;

/**
 * Selects the 1 day row (index 0) of the support-days screen.
 */
public class Support1ClickListener implements View.OnClickListener {

    final TakeoutRuleSupportDayActivity activity;

    public Support1ClickListener(TakeoutRuleSupportDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selected(0);
    }
}

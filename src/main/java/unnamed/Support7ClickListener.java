/*
 * Passes row index 2 to the activity's selected method on each tap. The index is the row position
 * on the screen, not the day count.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutRuleSupportDayActivity;

/**
 * Selects the 7 days row (index 2) of the support-days screen.
 */
public class Support7ClickListener implements View.OnClickListener {

    final TakeoutRuleSupportDayActivity activity;

    public Support7ClickListener(TakeoutRuleSupportDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selected(2);
    }
}

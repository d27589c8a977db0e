/*
 * Passes row index 1 to the activity's selected method on each tap. The index is the row position
 * on the screen, not the day count.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutRuleSupportDayActivity;

/**
 * Selects the 3 days row (index 1) of the support-days screen.
 */
public class Support3ClickListener implements View.OnClickListener {

    final TakeoutRuleSupportDayActivity activity;

    public Support3ClickListener(TakeoutRuleSupportDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selected(1);
    }
}

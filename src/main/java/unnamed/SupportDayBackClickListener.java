package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutRuleSupportDayActivity;

/**
 * The title bar's back button: returns the chosen days as the result and closes the screen, as
 * the back key does.
 */
public class SupportDayBackClickListener implements View.OnClickListener {

    final TakeoutRuleSupportDayActivity activity;

    public SupportDayBackClickListener(TakeoutRuleSupportDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setIntent();
    }
}

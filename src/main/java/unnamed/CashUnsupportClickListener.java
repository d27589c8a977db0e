/*
 * Forwards a tap to the cash-type screen as choice 1; the screen keeps it and hands it back as the
 * "cash" extra on back.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutRuleCashTypeActivity;

/**
 * Row "cash not accepted" (selection 1).
 */
public class CashUnsupportClickListener implements View.OnClickListener {

    final TakeoutRuleCashTypeActivity activity;

    public CashUnsupportClickListener(TakeoutRuleCashTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selected(1);
    }
}

/*
 * Forwards a tap on its view to the cash-type screen as choice 0, leaving that screen to keep the
 * choice and return it later.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutRuleCashTypeActivity;

/**
 * Row "cash accepted" (selection 0).
 */
public class CashSupportClickListener implements View.OnClickListener {

    final TakeoutRuleCashTypeActivity activity;

    public CashSupportClickListener(TakeoutRuleCashTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selected(0);
    }
}

package unnamed;

import android.view.View;

import com.taobao.tongcheng.takeout.activity.TakeoutRuleCashTypeActivity;

/**
 * Title back: goes through onBackPressed, which returns the choice as the "cash" extra.
 */
public class CashTypeBackClickListener implements View.OnClickListener {

    final TakeoutRuleCashTypeActivity activity;

    public CashTypeBackClickListener(TakeoutRuleCashTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

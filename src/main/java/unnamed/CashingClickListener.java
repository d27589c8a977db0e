/*
 * Forwards a button tap to the cash screen's doCashing, the same step the amount and table fields
 * start from their editor actions.
 */
package unnamed;

import android.view.View;

import com.taobao.tongcheng.check.activity.CashActivity;

/**
 * "Start cashing" button.
 */
public class CashingClickListener implements View.OnClickListener {

    final CashActivity activity;

    public CashingClickListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doCashing();
    }
}

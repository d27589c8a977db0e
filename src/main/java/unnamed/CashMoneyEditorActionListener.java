package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.check.activity.CashActivity;

/**
 * Editor action on the amount field: "next" moves on to the table field, any other action starts
 * the cashing.
 */
public class CashMoneyEditorActionListener implements TextView.OnEditorActionListener {

    final CashActivity activity;

    public CashMoneyEditorActionListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter sends its down and its up event; only one of them acts.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            View table = activity.findViewById(R.id.cash_table);
            if (table != null) {
                table.requestFocus();
            }
        } else {
            activity.doCashing();
        }
        return true;
    }
}

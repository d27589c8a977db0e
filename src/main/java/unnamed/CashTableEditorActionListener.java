package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.taobao.tongcheng.check.activity.CashActivity;

/**
 * Editor action on the table field, the last field of the form: starts the cashing.
 */
public class CashTableEditorActionListener implements TextView.OnEditorActionListener {

    final CashActivity activity;

    public CashTableEditorActionListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter sends its down and its up event; only the down one cashes.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.doCashing();
        }
        return true;
    }
}

package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.taobao.tongcheng.order.activity.OrderTextCouponActivity;

/**
 * Editor action on the description, the last field: closes the keyboard and saves.
 */
public class DescEditorActionListener implements TextView.OnEditorActionListener {

    final OrderTextCouponActivity activity;

    public DescEditorActionListener(OrderTextCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter sends its down and its up event; only the down one saves.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        activity.doUpdate();
        return true;
    }
}

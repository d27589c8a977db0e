/*
 * Closes the soft keyboard through the search activity's hideIMMResult when the editor reports one
 * of the listed IME actions, and returns true so the action is consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taobao.tongcheng.order.activity.OrderItemSearchActivity;

public class OrderItemSearchEditorListener implements TextView.OnEditorActionListener {

    final OrderItemSearchActivity activity;

    public OrderItemSearchEditorListener(OrderItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Covers every standard action constant except IME_ACTION_NONE. Unlisted actions return
        // false, so the view's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            activity.hideIMMResult();
            handled = true;
        }
        return handled;
    }

}

package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taobao.tongcheng.takeout.activity.TakeoutOrderSearchActivity;

/**
 * Closes the keyboard on the search field's editor actions; once it is hidden the activity runs
 * the search.
 */
public class SearchEditorListener implements TextView.OnEditorActionListener {

    final TakeoutOrderSearchActivity activity;

    public SearchEditorListener(TakeoutOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key reports IME_NULL, which equals IME_ACTION_UNSPECIFIED.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.hideIMMResult();
            return true;
        }
        return false;
    }
}

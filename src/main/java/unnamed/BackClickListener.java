package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Closes the host screen: title back of the category list, cancel of the printer-failure dialog
 * and the "finish" button of the cash status screen.
 */
public class BackClickListener implements View.OnClickListener {

    final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

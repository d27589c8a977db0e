package unnamed;

import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.activity.DialogActivity;

/**
 * Sends the intent that failed on the USB printer once more, then closes the dialog.
 */
public class RetryClickListener implements View.OnClickListener {

    final DialogActivity activity;

    public RetryClickListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent target = DialogActivity.getTargetIntent(activity);
        if (target != null) {
            // The wrapped intent goes out the way it was meant to: to a service of the app, to a
            // screen, or else as a broadcast (like the printer's data intents).
            if (activity.getPackageManager().resolveService(target, 0) != null) {
                activity.startService(target);
            } else if (target.getComponent() != null
                    && target.resolveActivity(activity.getPackageManager()) != null) {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(target);
            } else {
                activity.sendBroadcast(target);
            }
        }
        activity.finish();
    }
}

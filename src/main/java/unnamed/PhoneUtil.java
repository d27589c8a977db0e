/*
 * Builds an ACTION_DIAL intent with a tel: uri and starts it from the given context. callNumber
 * only forwards to dialPhone.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tongcheng.util.MessageUtils;

/**
 * Opens the dialer with a phone number filled in (the user still presses call).
 */
public class PhoneUtil {

    public static void dialPhone(Context context, String number) {
        // A null or empty number returns before any intent is built.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // With no dialer on the device, the number is shown as a toast instead.
            MessageUtils.showToast(number);
        }
    }

    /** Same as dialPhone. */
    public static void callNumber(Context context, String number) {
        dialPhone(context, number);
    }
}

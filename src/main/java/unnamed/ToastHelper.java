/*
 * Routes toast requests to MessageUtils: showToast picks the long or short variant from its flag,
 * and showShortToast uses the short one.
 */
package unnamed;

import android.content.Context;

import com.taobao.tongcheng.util.MessageUtils;

public class ToastHelper {
    public static void showToast(Context context, String message, boolean longToast) {
        if(longToast)
            MessageUtils.showLongToast(message);
        else
            MessageUtils.showShortToast(message);
    }

    /**
     * 弹出toast
     * @param message
     */
    public static void showShortToast(String message){
        MessageUtils.showShortToast(message);
    }
}

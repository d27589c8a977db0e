package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Url checks for the in-app web pages.
 */
public class UrlHelper {

    /** True for a page on the device: a file: or content: url, or a path without scheme. */
    public static boolean isLocalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null || "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }
}

/*
 * Supplies the APN content URIs that ConnectionChangeReceiver searches for a proxy.
 */
package com.taobao.tongcheng.util;

import android.net.Uri;

public interface ApnUriGetter {
    Uri[] getApnUris();
}

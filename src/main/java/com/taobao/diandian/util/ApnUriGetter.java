package com.taobao.diandian.util;

import android.net.Uri;

/**
 * ApnUriGetter the getter of APN's uri
 */
public interface ApnUriGetter {

	public Uri[] getApnUris();
}

// Stand-in for the device-security SDK's transport encoding: URL-safe Base64 of the UTF-8 text.
package com.taobao.dp.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}

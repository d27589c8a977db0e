// Stand-in for the device-security SDK's crypto helper. No keys and no real cryptography: encrypt and
// decrypt return the text unchanged, sign returns a CRC32 checksum of the text in hex, and the app
// name is the package name.
package com.taobao.dp.security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public final class SecurityUtil {

    private SecurityUtil() {
    }

    public static String getAppName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static String encrypt(String text, Context context) {
        return text;
    }

    public static String decrypt(String text, Context context) {
        return text;
    }

    public static String sign(String text, Context context) {
        CRC32 crc = new CRC32();
        crc.update((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }
}

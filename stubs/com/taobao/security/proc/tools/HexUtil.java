// Stand-in for the security library's hex helper: DigestUtils turns a digest into text with it.
package com.taobao.security.proc.tools;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Two lower-case hex digits per byte; null gives null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}

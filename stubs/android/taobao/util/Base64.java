// Stand-in for the Taobao SDK's Base64 helper (android.taobao.util): standard Base64, no line
// breaks, via java.util.Base64.
package android.taobao.util;

public class Base64 {
    private Base64() {
    }

    public static byte[] encodeBase64(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encode(data);
    }
}

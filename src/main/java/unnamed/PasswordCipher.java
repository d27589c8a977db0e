package unnamed;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the login password with the RSA public key the server hands out for the sign-in.
 */
public class PasswordCipher {

    /** The key encrypt() uses; set from the server's key before each sign-in. */
    public static PublicKey publicKey;

    /**
     * Reads the server's key: Base64 of an X.509 public key, or the RSA modulus in hex (public
     * exponent 65537). Returns null when it is neither.
     */
    public static PublicKey parsePublicKey(String key) {
        if (key == null) {
            return null;
        }
        String k = key.trim();
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            if (k.matches("[0-9a-fA-F]+")) {
                return factory.generatePublic(new RSAPublicKeySpec(new BigInteger(k, 16), BigInteger.valueOf(65537)));
            }
            byte[] der = Base64.decode(k, Base64.DEFAULT);
            return factory.generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            LogUtils.error("PasswordCipher", "public key not readable: " + e.getMessage());
            return null;
        }
    }

    /** RSA (PKCS#1 padding) of the UTF-8 password, as lower-case hex. */
    public static String encrypt(String password) throws Exception {
        if (publicKey == null) {
            throw new IllegalStateException("no public key");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] out = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

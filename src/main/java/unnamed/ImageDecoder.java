package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Decodes image bytes with the platform decoder and tells which formats the platform reads.
 */
public class ImageDecoder {

    /** Returns null when the data is empty or not an image the platform can read. */
    public static Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            LogUtils.error("ImageDecoder", "decode out of memory, size=" + data.length);
            return null;
        }
    }

    /** True for JPEG, PNG, GIF and BMP data, judged by the first bytes. */
    public static boolean isPlatformDecodable(byte[] data) {
        if (data == null || data.length < 4) {
            return false;
        }
        int b0 = data[0] & 0xff, b1 = data[1] & 0xff, b2 = data[2] & 0xff, b3 = data[3] & 0xff;
        boolean jpeg = b0 == 0xff && b1 == 0xd8;
        boolean png = b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G';
        boolean gif = b0 == 'G' && b1 == 'I' && b2 == 'F';
        boolean bmp = b0 == 'B' && b1 == 'M';
        return jpeg || png || gif || bmp;
    }

    /** True for WebP data on a platform whose decoder reads every WebP kind (API 18 and up). */
    public static boolean isPlatformWebp(byte[] data) {
        return isWebp(data) && Build.VERSION.SDK_INT >= 18;
    }

    private static boolean isWebp(byte[] data) {
        return data != null && data.length >= 12
                && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P';
    }
}

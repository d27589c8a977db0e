// Stand-in for the libwebp Java binding, decoding through android.graphics.BitmapFactory (which
// reads WebP itself) instead of a native library. Sizes come from BitmapFactory; the alpha flag
// from the WebP container header (VP8X flags / VP8L header; plain VP8 has no alpha).
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class libwebp {
    private libwebp() {
    }

    /**
     * Fills width[0], height[0] and hasAlpha[0] (1 or 0) for a WebP image. Returns 1 when the
     * image could be read, 0 otherwise (the arrays are then left as they were).
     */
    public static int WebPGetFeatures(byte[] data, long dataSize, int[] width, int[] height, int[] hasAlpha) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        int len = (int) Math.min(dataSize, data.length);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, len, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return 0;
        }
        if (width != null && width.length > 0) {
            width[0] = opts.outWidth;
        }
        if (height != null && height.length > 0) {
            height[0] = opts.outHeight;
        }
        if (hasAlpha != null && hasAlpha.length > 0) {
            hasAlpha[0] = headerHasAlpha(data, len) ? 1 : 0;
        }
        return 1;
    }

    /**
     * Decodes a WebP image to 4 bytes per pixel in A, R, G, B order (row by row) and fills
     * width[0] and height[0]. Returns null when the data cannot be decoded; null data throws.
     */
    public static byte[] WebPDecodeARGB(byte[] data, long dataSize, int[] width, int[] height) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        int len = (int) Math.min(dataSize, data.length);
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, len);
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        bmp.recycle();
        if (width != null && width.length > 0) {
            width[0] = w;
        }
        if (height != null && height.length > 0) {
            height[0] = h;
        }
        ByteBuffer out = ByteBuffer.allocate(pixels.length * 4);
        out.asIntBuffer().put(pixels);
        return out.array();
    }

    private static boolean headerHasAlpha(byte[] d, int len) {
        if (len < 21 || d[0] != 'R' || d[1] != 'I' || d[2] != 'F' || d[3] != 'F'
                || d[8] != 'W' || d[9] != 'E' || d[10] != 'B' || d[11] != 'P') {
            return false;
        }
        if (d[12] == 'V' && d[13] == 'P' && d[14] == '8') {
            if (d[15] == 'X') {
                return (d[20] & 0x10) != 0;
            }
            if (d[15] == 'L' && len >= 25) {
                // signature byte, then 14 bits width-1, 14 bits height-1, 1 bit alpha_is_used
                int bits = (d[21] & 0xff) | (d[22] & 0xff) << 8 | (d[23] & 0xff) << 16 | (d[24] & 0xff) << 24;
                return ((bits >>> 28) & 1) != 0;
            }
        }
        return false;
    }
}

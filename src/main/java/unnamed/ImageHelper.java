/*
 * Decodes image bytes through a shared registry of IBitmapHelper decoders, falling back to
 * ImageDecoder.
 */
package unnamed;

import android.graphics.Bitmap;

import com.taobao.ecoupon.imagepool.utility.IBitmapHelper;

import java.util.ArrayList;

public class ImageHelper {
    static ArrayList<IBitmapHelper> helpers = new ArrayList<IBitmapHelper>();

    /**
     * contains uses equals, so registering an equal helper twice keeps one entry.
     */
    public static void register(IBitmapHelper helper) {
        synchronized (helpers) {
            if (!helpers.contains(helper)) {
                helpers.add(helper);
            }
        }
    }

    public static Bitmap decodeBitmap(byte[] datas, String url) {
        Bitmap bmp = null;

        Object[] list;
        synchronized (helpers) {
            // Copies the list under the lock and iterates the copy, so registration can proceed
            // while decoding runs.
            list = helpers.toArray();
        }

        // Helpers are tried in registration order, and the first that accepts the bytes decodes
        // them, even if it returns null.
        for (int i = 0; i < list.length; ++i) {
            IBitmapHelper helper = (IBitmapHelper) list[i];
            if (helper.isValidImage(datas, url)) {
                System.currentTimeMillis();
                bmp = helper.decodeBitmap(datas, url);
                return bmp ;
            }
        }

        System.currentTimeMillis();
        bmp = ImageDecoder.decode(datas);
        
        return bmp ;
    }
}

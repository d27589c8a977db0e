/*
 * Starts a camera or gallery activity for a result and copies what comes back into a file named
 * from the current time under the app cache directory. The start methods log instead of throwing
 * when no app handles the intent. handleImagePickResult first tries a camera bitmap extra, then
 * for either request code falls back to the intent's content URI. Every read or write failure ends
 * in null.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for an item or voucher: from the camera (request 241) or the gallery (request
 * 242). The caller's onActivityResult hands the result to handleImagePickResult, which returns the
 * picture as a file in the app's cache folder.
 */
public class ImageUtil {

    public static final int REQUEST_CAMERA = 241;
    public static final int REQUEST_GALLERY = 242;

    public static void startCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            LogUtils.warn("ImageUtil", "no camera app");
        }
    }

    public static void startGalleryPick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            LogUtils.warn("ImageUtil", "no gallery app");
        }
    }

    /** The picked or taken picture as a file; null when there is none. */
    public static File handleImagePickResult(Context context, int requestCode, Intent data) {
        if (data == null) {
            return null;
        }
        // Only a path is built here; nothing exists on disk until one of the branches below writes
        // to it.
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA) {
                // When the "data" extra is absent or not a Bitmap, control falls through to the
                // URI copy below even for a camera request.
                Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
                if (extra instanceof Bitmap) {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, os);
                    } finally {
                        // Closing in finally shuts the file even if compress throws; an
                        // IOException from close reaches the outer catch.
                        os.close();
                    }
                    return out;
                }
            }
            Uri uri = data.getData();
            if (uri == null) {
                return null;
            }
            // An unreadable URI throws FileNotFoundException, an IOException, which the outer
            // catch turns into null.
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream os;
            // The input is closed here by hand because the finally below only covers the copy
            // loop, which has not started yet.
            try {
                os = new FileOutputStream(out);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                in.close();
                os.close();
            }
            return out;
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, so failures such as a SecurityException from the
            // content resolver also give null.
            LogUtils.warn("ImageUtil", "picture not read: " + e.getMessage());
            return null;
        }
    }
}

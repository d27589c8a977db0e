/*
 * True only when external storage is mounted writable; a read-only mount gives false.
 */
package unnamed;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtils {

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

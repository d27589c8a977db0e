// Stand-in for the WindVane SDK's storage helper: whether external storage is mounted.
package android.taobao.windvane.util;

import android.os.Environment;

public class StorageMgr {

    private StorageMgr() {
    }

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

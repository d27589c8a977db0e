// Stand-in for the WindVane SDK's image saver: downloads the image over HTTP on a worker thread,
// writes it to the DCIM folder and sends MSG_SAVE_SUCCESS (obj = the file path) or MSG_SAVE_FAILED
// to the handler.
package android.taobao.windvane.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.taobao.windvane.connect.HttpConnector;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTool {

    public static final int MSG_SAVE_SUCCESS = 404;
    public static final int MSG_SAVE_FAILED = 405;
    private static final String TAG = "ImageTool";

    private ImageTool() {
    }

    public static void saveImageToDCIM(final Context context, final String imageUrl, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    path = save(imageUrl);
                } catch (IOException e) {
                    TaoLog.e(TAG, "save image failed: " + e.getMessage());
                }
                if (handler != null) {
                    if (path != null) {
                        handler.sendMessage(handler.obtainMessage(MSG_SAVE_SUCCESS, path));
                    } else {
                        handler.sendEmptyMessage(MSG_SAVE_FAILED);
                    }
                }
            }
        }, "WVImageTool").start();
    }

    private static String save(String imageUrl) throws IOException {
        if (imageUrl == null) {
            return null;
        }
        HttpRequest request = new HttpRequest(imageUrl);
        request.setRedirect(true);
        HttpResponse response = new HttpConnector().syncConnect(request);
        if (response.getHttpCode() != 200 || response.getData() == null) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        String name = "wv_" + System.currentTimeMillis();
        String ext = WVUrlUtil.extension(imageUrl);
        File file = new File(dir, name + (ext.length() > 0 ? "." + ext : ".jpg"));
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(response.getData());
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}

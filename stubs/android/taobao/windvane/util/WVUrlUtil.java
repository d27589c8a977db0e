// Stand-in for the WindVane SDK's URL helpers: tells HTML pages and images apart by the path's extension.
package android.taobao.windvane.util;

public class WVUrlUtil {

    private WVUrlUtil() {
    }

    static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    public static boolean isHtml(String url) {
        String ext = extension(url);
        return ext.equals("html") || ext.equals("htm");
    }

    public static boolean isImg(String url) {
        String ext = extension(url);
        return ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif")
                || ext.equals("webp") || ext.equals("bmp");
    }
}

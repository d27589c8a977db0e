/*
 * Holds process-wide static settings: screen metrics filled in elsewhere, a page size chosen by
 * network type, one lazily created shared Observable, and a check of whether a URL's host belongs
 * to a fixed set of domains.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.util.Observable;

import java.util.regex.Pattern;

/**
 * 用于管理需要保存的数据信息
 *
 */

public class AppConfig {
    private static int timeoutMs = 20000;
    /**screen width. */
    public static int screenWidth;
    /**screen height. */
    public static int screenHeight;

    /** 屏幕密度 */

    public static float density;



    public static int statusBarHeight;
    public static int navBarHeight;
    /**手机bar高度.*/
    public static int actionBarHeight;
    public static int listPageSize;
    /**
     * Returns 20 items per page, or 10 when the == test against the "gprs" literal passes.
     */
    public static int getPageSize(){
        int pageSize = 20;
        if (NetworkChecker.getNetworkType(TaoCouponApplication.context) == "gprs"){
            pageSize = 10;
        }
        return pageSize;
    }

    private static Observable observable = null;
    /**
     * Synchronized so that concurrent first calls still end up sharing one Observable.
     */
    public synchronized static Observable getObservable() {
        if (observable == null)
            observable = new Observable();
        return observable;
    }

    private static Pattern urlPattern;

    /**
     * The whole host must match. "img.alicdn.com" passes, but "nottaobao.com" fails because any
     * prefix has to end in a dot. Hosts containing "a.tbcdn" or "b.tbcdn" are refused outright,
     * and empty input gives false.
     */
    public static boolean isTaobaoUrl(String url){
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(url)){
            if (null == urlPattern){
                urlPattern = Pattern.compile("(.+\\.)?(taobao\\.com|taobaocdn\\.com|alicdn\\.com|tbcdn\\.cn)");
            }
            String host = getUrlHost(url);
            if (!TextUtils.isEmpty(host) && !host.contains("a.tbcdn") && !host.contains("b.tbcdn"))
                isSuccess = urlPattern.matcher(host).matches();
        }
        return isSuccess;
    }

    private static String getUrlHost(String url){
        String trimmed = url.trim();
        Uri uri = Uri.parse(trimmed);
        if (uri.getScheme() == null && uri.getHost() == null)
            uri = Uri.parse("//" + trimmed);
        return uri.getHost();
    }

    public static  String appName =  "taobaoEcoupon";
    public static  String defaultAppName =  appName;


}

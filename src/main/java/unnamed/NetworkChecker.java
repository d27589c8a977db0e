package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Network state of the device: whether a network is up, wifi or mobile, and the proxy a mobile
 * (wap) access point asks for.
 */
public class NetworkChecker {

    private static final String TAG = "NetworkChecker";
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "gprs" (any mobile network) or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return "gprs";
    }

    /**
     * Sets the HTTP proxy the current access point asks for (mobile networks only) and clears it
     * otherwise.
     */
    public static void checkNetwork(Context context) {
        String type = getNetworkType(context);
        LogUtils.debug(TAG, "network type: " + type);
        HashMap<String, String> proxy = "gprs".equals(type) ? getApnProxy(context, PREFERRED_APN_URI) : null;
        if (proxy != null) {
            setProxy(proxy.get("host"), proxy.get("port"));
        } else {
            setProxy(null, null);
        }
    }

    /**
     * The proxy of the access point at the given APN uri, as "host" and "port"; null when it has
     * none or the APN table cannot be read.
     */
    public static HashMap<String, String> getApnProxy(Context context, Uri apnUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(apnUri, new String[] {"proxy", "port"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String host = cursor.getString(0);
                String port = cursor.getString(1);
                if (!TextUtils.isEmpty(host)) {
                    HashMap<String, String> proxy = new HashMap<String, String>();
                    proxy.put("host", host.trim());
                    proxy.put("port", TextUtils.isEmpty(port) ? "80" : port.trim());
                    return proxy;
                }
            }
        } catch (RuntimeException e) {
            // no permission to read the APN table, or no such provider
            LogUtils.debug(TAG, "apn not readable: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Routes plain HTTP through host:port; an empty host removes the proxy. */
    public static void setProxy(String host, String port) {
        if (TextUtils.isEmpty(host)) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        } else {
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", TextUtils.isEmpty(port) ? "80" : port);
        }
    }
}

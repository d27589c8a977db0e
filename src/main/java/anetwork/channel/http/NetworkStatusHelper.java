/*
 * Keeps a process-wide snapshot of connectivity in static fields that any thread can read. init
 * registers a CONNECTIVITY_ACTION receiver once, starts a first refresh and stores the context
 * that getProxy needs. refreshNetworkStatus reads the active NetworkInfo on an AsyncTask
 * background thread, maps mobile subtypes to a NetworkStatus and APN extra info to a "wap", "net"
 * or "other" type, then pushes the status to StatusReporter and StatusUpdater. getStatus and
 * getNetworkType return the last computed values, which lag until the background refresh finishes.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.NetworkClassEnum;

import org.apache.http.HttpHost;

import unnamed.NetworkChangeReceiver;
import unnamed.StatusUpdater;
import unnamed.NetworkClassifier;
import unnamed.StatusReporter;

/**
 * 网络状态，可以监听广播，切换网络后需要更新状态
 * 
 */
public class NetworkStatusHelper {

    /**
     * 当前网络状态
     */
    static NetworkStatus status = NetworkStatus.NONE;

    /**
     * 当前网络类型
     */
    private static String networkType = "other";

    /**
     * Set only when init receives a non-null context, so a call with null can be retried later,
     * while later non-null calls are ignored.
     */
    private static boolean initialized = false;


    /**
     * One receiver instance for the whole process, registered for CONNECTIVITY_ACTION by
     * registerReceiver.
     */
    private static BroadcastReceiver receiver = new NetworkChangeReceiver();

    /**
     * Assigned only by init; until then getProxy and isProxied report no proxy.
     */
    static Context context = null;
    /**
     * 注册监听广播
     */
    public static synchronized void init(final Context context) {
        if (!initialized && context != null) {
            initialized = true;
            NetworkStatusHelper.registerReceiver(context);
            NetworkStatusHelper.refreshNetworkStatus(context);
            // Assigned after the refresh is started, so a getProxy call from another thread can
            // still see null until this line runs.
            NetworkStatusHelper.context=context;
        }
    }

    /**
     * 获取当前网络状态
     */
    public static NetworkStatus getStatus() {
        return status;
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetworkType() {
        return networkType;
    }

    /**
     * 判断是否有代理
     */
    public static boolean isProxied() {
        // False before init has stored a context, because getProxy returns null without one.
        return NetworkStatusHelper.getProxy() != null;
    }

    /**
     * 注册广播监听器
     */
    private static void registerReceiver(Context context) {

        if (context != null) {
            // Locks the same context object that the ConnectivityManager lookup in
            // refreshNetworkStatus locks, so registration and that lookup never overlap.
            synchronized (context) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                try {
                    // A failed registration is only printed; init has already marked itself
                    // initialized, so status then changes only through explicit refreshes.
                    context.registerReceiver(NetworkStatusHelper.receiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 刷新当前网络状态
     */
    public static void refreshNetworkStatus(final Context context) {

        // Each call starts a new task and returns at once; status and networkType are written
        // later from the background thread.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (context != null) {
                    NetworkInfo info = null;
                    synchronized (context) {
                        ConnectivityManager connManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connManager != null) {
                            try {
                                // Any throwable leaves info null, which takes the no-network
                                // branch below.
                                info = connManager.getActiveNetworkInfo();
                            } catch (Throwable e) {
                                // do nothing
                            }
                        }
                    }
                    // A null or unavailable network sets NO and tells only StatusUpdater;
                    // StatusReporter is not notified in that case.
                    if (info != null && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // The raw subtype is kept to split 2G further: NETWORK_TYPE_CDMA gives
                            // CDMA, NETWORK_TYPE_EDGE gives EDGE and any other 2G subtype gives
                            // GPRS.
                            int type = info.getSubtype();
                            NetworkClassEnum networkClass = NetworkClassifier.classify(type);
                            switch (networkClass) {
                                case NET_NO:
                                    status = NetworkStatus.NO;
                                    break;
                                case NET_2G:
                                    if (type == TelephonyManager.NETWORK_TYPE_CDMA) {
                                        status = NetworkStatus.CDMA;
                                    } else if (type == TelephonyManager.NETWORK_TYPE_EDGE) {
                                        status = NetworkStatus.EDGE;
                                    } else {
                                        status = NetworkStatus.GPRS;
                                    }
                                    break;
                                case NET_3G:
                                    status = NetworkStatus.G3;
                                    break;
                                case NET_4G:
                                    status = NetworkStatus.G4;
                                    break;
                                default:
                                    status = NetworkStatus.NONE;
                                    break;
                            }
                            // Upper-cased so "cmnet" becomes "CMNET" and yields "net"; an empty
                            // extra info leaves networkType at its previous value.
                            String extraInfo = info.getExtraInfo();
                            if (!TextUtils.isEmpty(extraInfo)) {
                                extraInfo = extraInfo.toUpperCase();
                                if (extraInfo.indexOf("CMWAP") != -1 || extraInfo.indexOf("UNIWAP") != -1
                                        || extraInfo.indexOf("3GWAP") != -1
                                        || extraInfo.indexOf("CTWAP") != -1) {
                                    networkType = "wap";
                                } else if (extraInfo.indexOf("CMNET") != -1
                                        || extraInfo.indexOf("UNINET") != -1
                                        || extraInfo.indexOf("3GNET") != -1
                                        || extraInfo.indexOf("CTNET") != -1) {
                                    networkType = "net";
                                } else {
                                    networkType = "other";
                                }
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            status = NetworkStatus.WIFI;
                        }

                        try {
                            // Each notification sits in its own try block, so a failure in
                            // StatusReporter does not stop StatusUpdater from being called.
                            StatusReporter.notify(status);
                        } catch (Throwable e) {
                          // do nothing
                        }

                        try {
                            StatusUpdater.update(status);
                        } catch (Throwable e) {
                            // do nothing
                        }

                    } else {
                        status = NetworkStatus.NO;

                        TBSdkLog.i("ANet.NetworkStatusHelper", "NO NETWORK");
                        StatusUpdater.update(status);
                    }

                }
                return null;
            }

        };
        task.execute();
    }

    /**
     * Returns the current proxy host, or null if there is none.
     * @return proxy host
     */
    public static HttpHost getProxy() {
        HttpHost proxy = null;

        if(context == null){
            return proxy;
        }

        // On SDK 11 and later the https.proxyHost and https.proxyPort system properties are used,
        // and the port is parsed only when a host is set.
        if (Build.VERSION.SDK_INT >= 11) {
            String httpsproxyhost = System.getProperty("https.proxyHost");
            String proxyport = System.getProperty("https.proxyPort");
            if(!TextUtils.isEmpty(httpsproxyhost)){
                int port = Integer.parseInt(proxyport);
                proxy = new HttpHost(httpsproxyhost, port);
            }
        }

        else {
            NetworkInfo info = null;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On older SDKs only a mobile connection can produce a proxy; Wi-Fi and other types
            // return null.
            if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String proxyHost = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (null != proxyHost) {
                    proxy = new HttpHost(proxyHost, port);
                }
            }
        }
        return proxy;
    }

    /**
     * NONE is the starting value and the fallback for unclassified mobile subtypes, while NO means
     * no usable connection.
     */
    public enum NetworkStatus {
        NONE, NO, GPRS, CDMA, EDGE, G3, G4, WIFI,
    }
}

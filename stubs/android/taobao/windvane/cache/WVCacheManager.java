// Stand-in for the WindVane SDK's URL file cache: entries live in a folder (under the app's cache
// folder, named by WindVaneSDK.initURLCache) as a body file plus a properties file of metadata, keyed
// by the MD5 of the URL. Downloads go through the project's WVResDownloader on worker threads; a
// "sync" fetch returns at once with a WVCacheWrapperStream that blocks until the download is stored.
package android.taobao.windvane.cache;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.connect.WebListenerEx;
import android.taobao.windvane.thread.LockObject;
import android.taobao.windvane.util.TaoLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WVCacheManager {

    private static final String TAG = "WVCacheManager";
    /** Freshness when the response carries no cache headers. */
    static final long DEFAULT_MAX_AGE_MS = 10 * 60 * 1000L;
    /** A file fetched for a waiting reader stays readable at least this long. */
    static final long MIN_AGE_FOR_READER_MS = 60 * 1000L;

    private static WVCacheManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "WVCacheDownload");
            t.setDaemon(true);
            return t;
        }
    });
    private File dir;
    private boolean sdcard;

    private WVCacheManager() {
    }

    public static synchronized WVCacheManager getInstance() {
        if (instance == null) {
            instance = new WVCacheManager();
        }
        return instance;
    }

    /** Sets the cache folder: an absolute path as given, otherwise a folder of that name in the app's cache folder. */
    public synchronized void init(Context context, String cacheDir, int mode) {
        String name = cacheDir == null || cacheDir.length() == 0 ? "windvane" : cacheDir;
        File base;
        if (name.startsWith("/")) {
            base = new File(name);
        } else if (context != null) {
            base = new File(context.getCacheDir(), name);
        } else {
            base = new File(System.getProperty("java.io.tmpdir"), name);
        }
        dir = new File(base, "wvcache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            TaoLog.w(TAG, "cannot create " + dir);
        }
        File external = Environment.getExternalStorageDirectory();
        sdcard = external != null && dir.getAbsolutePath().startsWith(external.getAbsolutePath());
    }

    private synchronized File dir() {
        if (dir == null) {
            init(GlobalConfig.context, null, 0);
        }
        return dir;
    }

    /** Whether the cache folder is on external storage. */
    public synchronized boolean isSDCard() {
        dir();
        return sdcard;
    }

    /** The fresh cached entry for the URL with its body opened, or null. */
    public WVWrapFileInfo getFromCache(String url) {
        WVFileInfo meta = readMeta(url);
        if (meta == null) {
            return null;
        }
        WVWrapFileInfo info = WVWrapFileInfo.wrap(meta);
        if (info.isExpired()) {
            return null;
        }
        File body = new File(dir(), meta.fileName);
        try {
            info.inputStream = new FileInputStream(body);
            info.size = body.length();
        } catch (FileNotFoundException e) {
            return null;
        }
        return info;
    }

    /** Downloads the URL in the background and stores it; info (the old entry) makes it a conditional request. */
    public void downloadResource(String url, WVFileInfo info, String pageUrl) {
        start(url, info, pageUrl, null);
    }

    /**
     * Starts a download and returns at once an entry whose stream blocks until the file is stored.
     * Null when the URL's type cannot be told from its name.
     */
    public WVWrapFileInfo syncGetFromCache(String url, WVFileInfo info, String pageUrl, Handler handler) {
        String mimeType = guessMimeType(url);
        if (mimeType == null) {
            return null;
        }
        LockObject lock = new LockObject();
        WVWrapFileInfo result = new WVWrapFileInfo();
        result.fileName = keyOf(url);
        result.mimeType = mimeType;
        result.encoding = "utf-8";
        result.inputStream = new WVCacheWrapperStream(url, lock, pageUrl, handler);
        start(url, info, pageUrl, lock);
        return result;
    }

    private void start(final String url, WVFileInfo old, String pageUrl, LockObject lock) {
        Map<String, String> headers = new HashMap<String, String>();
        if (old != null) {
            if (old.etag != null && old.etag.length() > 0) {
                headers.put("If-None-Match", old.etag);
            }
            if (old.lastModified != null && old.lastModified.length() > 0) {
                headers.put("If-Modified-Since", old.lastModified);
            }
        }
        WebListenerEx listener = new WebListenerEx() {
            @Override
            public void callback(byte[] data, Map<String, String> respHeaders, int type, LockObject waiting) {
                boolean stored = store(url, data, respHeaders, waiting != null);
                if (waiting != null) {
                    if (!stored) {
                        waiting.result = -1;
                    }
                    waiting.lnotify();
                }
            }
        };
        executor.execute(new WVResDownloader(url, headers, listener, lock, pageUrl));
    }

    synchronized boolean store(String url, byte[] data, Map<String, String> headers, boolean readerWaiting) {
        if (headers == null) {
            return false;
        }
        String code = headers.get("response-code");
        long now = System.currentTimeMillis();
        long expire = now + maxAgeMs(headers);
        if (readerWaiting) {
            expire = Math.max(expire, now + MIN_AGE_FOR_READER_MS);
        }
        if ("304".equals(code)) {
            WVFileInfo meta = readMeta(url);
            if (meta == null) {
                return false;
            }
            meta.expireTime = expire;
            return writeMeta(url, meta);
        }
        if (!"200".equals(code) || data == null) {
            return false;
        }
        WVFileInfo meta = new WVFileInfo();
        meta.fileName = keyOf(url);
        String contentType = headers.get("content-type");
        meta.mimeType = guessMimeType(url);
        meta.encoding = "utf-8";
        if (contentType != null) {
            String[] parts = contentType.split(";");
            if (parts[0].trim().length() > 0) {
                meta.mimeType = parts[0].trim();
            }
            for (int i = 1; i < parts.length; i++) {
                String p = parts[i].trim();
                if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                    meta.encoding = p.substring("charset=".length()).trim();
                }
            }
        }
        meta.etag = headers.get("etag");
        meta.lastModified = headers.get("last-modified");
        meta.expireTime = expire;
        try {
            OutputStream out = new FileOutputStream(new File(dir(), meta.fileName));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            TaoLog.w(TAG, "cannot store " + url + ": " + e.getMessage());
            return false;
        }
        return writeMeta(url, meta);
    }

    static long maxAgeMs(Map<String, String> headers) {
        String cacheControl = headers.get("cache-control");
        if (cacheControl != null) {
            for (String part : cacheControl.split(",")) {
                String p = part.trim().toLowerCase(Locale.US);
                if (p.equals("no-cache") || p.equals("no-store")) {
                    return 0;
                }
                if (p.startsWith("max-age=")) {
                    try {
                        return Long.parseLong(p.substring("max-age=".length()).trim()) * 1000L;
                    } catch (NumberFormatException e) {
                        break;
                    }
                }
            }
        }
        String expires = headers.get("expires");
        if (expires != null) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return Math.max(0, format.parse(expires).getTime() - System.currentTimeMillis());
            } catch (ParseException e) {
                return 0;
            }
        }
        return DEFAULT_MAX_AGE_MS;
    }

    private synchronized WVFileInfo readMeta(String url) {
        File file = new File(dir(), keyOf(url) + ".meta");
        if (!file.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        WVFileInfo meta = new WVFileInfo();
        meta.fileName = p.getProperty("fileName", keyOf(url));
        meta.mimeType = p.getProperty("mimeType");
        meta.encoding = p.getProperty("encoding");
        meta.etag = p.getProperty("etag");
        meta.lastModified = p.getProperty("lastModified");
        try {
            meta.expireTime = Long.parseLong(p.getProperty("expireTime", "0"));
        } catch (NumberFormatException e) {
            meta.expireTime = 0;
        }
        return meta;
    }

    private synchronized boolean writeMeta(String url, WVFileInfo meta) {
        Properties p = new Properties();
        put(p, "fileName", meta.fileName);
        put(p, "mimeType", meta.mimeType);
        put(p, "encoding", meta.encoding);
        put(p, "etag", meta.etag);
        put(p, "lastModified", meta.lastModified);
        p.setProperty("expireTime", String.valueOf(meta.expireTime));
        try {
            OutputStream out = new FileOutputStream(new File(dir(), keyOf(url) + ".meta"));
            try {
                p.store(out, url);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            TaoLog.w(TAG, "cannot store metadata of " + url + ": " + e.getMessage());
            return false;
        }
    }

    private static void put(Properties p, String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }

    static String keyOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    static String guessMimeType(String url) {
        if (url == null) {
            return null;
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
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        if (ext.equals("html") || ext.equals("htm")) {
            return "text/html";
        } else if (ext.equals("js")) {
            return "application/javascript";
        } else if (ext.equals("css")) {
            return "text/css";
        } else if (ext.equals("json")) {
            return "application/json";
        } else if (ext.equals("png")) {
            return "image/png";
        } else if (ext.equals("jpg") || ext.equals("jpeg")) {
            return "image/jpeg";
        } else if (ext.equals("gif")) {
            return "image/gif";
        } else if (ext.equals("webp")) {
            return "image/webp";
        } else if (ext.equals("svg")) {
            return "image/svg+xml";
        }
        return URLConnection.guessContentTypeFromName(path);
    }
}

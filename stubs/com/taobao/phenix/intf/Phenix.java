// Stand-in for the image loader SDK's entry point. Phenix.instance().with(context).load(url) gives a
// PhenixCreator. Unless the app sets one through Builder, the memory cache is a small LRU of
// drawables, and the task dispatcher loads each URL off the main thread (http/https over
// HttpURLConnection, file:// or a path from the file system), decodes it with BitmapFactory and
// calls the creator's success or failure listener on the main thread.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Phenix {

    public static final String LOG_TAG = "Phenix";
    static final int DEFAULT_MEM_CACHE_BYTES = 4 * 1024 * 1024;

    private static Phenix instance;

    private Context context;
    private IImageMemCache memCache;
    private ITaskDispatcher taskDispatcher;

    private Phenix() {
    }

    public static synchronized Phenix instance() {
        if (instance == null) {
            instance = new Phenix();
        }
        return instance;
    }

    public synchronized Phenix with(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
        return this;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    public synchronized IImageMemCache getMemCache() {
        if (memCache == null) {
            memCache = new LruMemCache(DEFAULT_MEM_CACHE_BYTES);
        }
        return memCache;
    }

    public synchronized ITaskDispatcher getTaskDispatcher() {
        if (taskDispatcher == null) {
            taskDispatcher = new HttpTaskDispatcher();
        }
        return taskDispatcher;
    }

    synchronized Context getContext() {
        return context;
    }

    /** Sets up the shared Phenix instance. */
    public static class Builder {
        private static final Builder builder = new Builder();

        private Builder() {
        }

        public static Builder instance() {
            return builder;
        }

        public Builder memoryCache(IImageMemCache cache) {
            Phenix p = Phenix.instance();
            synchronized (p) {
                p.memCache = cache;
            }
            return this;
        }
    }

    /** Drawables by key, evicted least recently used first once their bitmaps pass the byte limit. */
    private static final class LruMemCache implements IImageMemCache {
        private final LruCache<String, BitmapDrawable> cache;

        LruMemCache(int maxBytes) {
            cache = new LruCache<String, BitmapDrawable>(maxBytes) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    Bitmap bm = value.getBitmap();
                    return bm == null ? 1 : Math.max(1, bm.getRowBytes() * bm.getHeight());
                }
            };
        }

        @Override
        public void get(String key, IGotDrawable callback) {
            BitmapDrawable d = key == null ? null : cache.get(key);
            callback.gotDrawable(d);
        }

        @Override
        public void set(String key, BitmapDrawable drawable) {
            if (key != null && drawable != null) {
                cache.put(key, drawable);
            }
        }

        @Override
        public void clear(String key) {
            if (key != null) {
                cache.remove(key);
            }
        }

        @Override
        public String report() {
            return "size:" + cache.size() + ",hit:" + cache.hitCount() + ",miss:" + cache.missCount()
                    + ",evict:" + cache.evictionCount();
        }
    }

    /** Loads and decodes on worker threads; listeners run on the main thread. */
    private final class HttpTaskDispatcher implements ITaskDispatcher {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "PhenixLoader");
                t.setDaemon(true);
                return t;
            }
        });

        @Override
        public TaskId submit(final PhenixCreator creator) {
            final Task task = new Task(creator.url());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    int code;
                    Bitmap bitmap = null;
                    try {
                        Loaded loaded = loadBytes(task.url);
                        code = loaded.code;
                        if (loaded.data != null && loaded.data.length > 0) {
                            bitmap = BitmapFactory.decodeByteArray(loaded.data, 0, loaded.data.length);
                        }
                    } catch (IOException e) {
                        Log.w(LOG_TAG, "load failed: " + task.url + " " + e);
                        code = -1;
                    }
                    final int resultCode = code;
                    final Bitmap result = bitmap;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(creator, task, resultCode, result);
                        }
                    });
                }
            });
            return task;
        }

        @Override
        public void cancel(TaskId taskId) {
            if (taskId instanceof Task) {
                ((Task) taskId).cancelled = true;
            }
        }

        private void deliver(PhenixCreator creator, Task task, int code, Bitmap bitmap) {
            PhenixTicket ticket = creator.getCurTicket();
            if (ticket != null && ticket.task == task) {
                ticket.task = null;
            }
            if (task.cancelled) {
                return;
            }
            if (bitmap != null) {
                IPhenixListener<SuccPhenixEvent> l = creator.getSuccessListener();
                if (l != null) {
                    Context ctx = getContext();
                    SuccPhenixEvent event = new SuccPhenixEvent(ticket);
                    event.setDrawable(ctx != null ? new BitmapDrawable(ctx.getResources(), bitmap) : new BitmapDrawable(bitmap));
                    event.setImmediate(false);
                    event.setFromMCache(false);
                    event.setUrl(task.url);
                    l.onHappen(event);
                }
            } else {
                IPhenixListener<FailPhenixEvent> l = creator.getFailureListener();
                if (l != null) {
                    FailPhenixEvent event = new FailPhenixEvent(ticket);
                    event.setResultCode(code == 200 ? -2 : code);
                    event.setUrl(task.url);
                    l.onHappen(event);
                }
            }
        }
    }

    private static final class Task implements ITaskDispatcher.TaskId {
        final String url;
        volatile boolean cancelled;

        Task(String url) {
            this.url = url;
        }

        @Override
        public String Url() {
            return url;
        }
    }

    private static final class Loaded {
        final int code;
        final byte[] data;

        Loaded(int code, byte[] data) {
            this.code = code;
            this.data = data;
        }
    }

    static Loaded loadBytes(String url) throws IOException {
        if (url == null) {
            return new Loaded(-1, null);
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                int code = conn.getResponseCode();
                if (code != 200) {
                    return new Loaded(code, null);
                }
                return new Loaded(code, readAll(conn.getInputStream()));
            } finally {
                conn.disconnect();
            }
        }
        String path = lower.startsWith("file://") ? url.substring("file://".length()) : url;
        if (path.startsWith("/")) {
            return new Loaded(200, readAll(new FileInputStream(path)));
        }
        return new Loaded(-1, null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

/*
 * Serves a WebView the cached bytes of one URL once a background step has finished. The first read
 * waits on a shared LockObject. After that, reads pull from the cache entry's stream when the
 * lock's result is 0. Otherwise each read returns -1, and when the URL is the page URL it also
 * sends message 402 to the handler. The cache stream is looked up lazily, only when first needed,
 * and released in close(). The other InputStream methods just log and defer to the base class.
 */
package android.taobao.windvane.cache;

import android.os.Handler;
import android.taobao.windvane.thread.LockObject;
import android.taobao.windvane.util.TaoLog;

import java.io.IOException;
import java.io.InputStream;

public class WVCacheWrapperStream extends InputStream {
    
    private static final String TAG = "CacheWrapperStream";
    
    private InputStream mInput;
    private String mUrl;
    private String mPageUrl;
    private Handler mHandler;
    private boolean isStarted = false;

    
    private LockObject mLock;

    public WVCacheWrapperStream(String url, LockObject lock, String pageUrl, Handler handler) {
        this.mUrl = url;
        this.mLock = lock;
        this.mPageUrl = pageUrl;
        this.mHandler = handler;
    }


    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
    	
        int read = -1;
        // Only the first read call waits, because isStarted stays true afterwards; later reads go
        // straight to the result check.
        if (!isStarted) {
            isStarted = true;
            if (mLock != null) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.i(TAG, mUrl + ", wait for prepare data");
                }
                // Waits on the shared lock. WVResDownloader sets lock.result to -1 when its HTTP
                // request fails and passes this lock to its listener.
                mLock.lwait();
            }
        }

        // With a null lock this branch is never taken, so every read returns -1.
        if (mLock!=null && mLock.result == 0) {
            
        	read = readCache(mUrl, buffer, offset, count);
        } else {
            // This runs on every read that finds a failed result, not just once, so a reader that
            // keeps calling read sends 402 repeatedly until close clears the handler.
            if (mUrl.equals(mPageUrl) && mHandler != null){
                mHandler.sendEmptyMessage(402);
            }
        }

        return read;
    }

    private int readCache(String url, byte[] buffer, int offset, int count) throws IOException {
        String key = url;
        // The cache stream is opened once and reused. If the cache has no entry, mInput stays
        // null, so the next read repeats the lookup.
        if (mInput == null) {
            WVWrapFileInfo file = WVCacheManager.getInstance().getFromCache(key);
            if (file == null) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.w(TAG, "readFile null fileinfo");
                }
                return -1;
            }
            mInput = file.inputStream;
        }

        int read = -1;
        read = mInput.read(buffer, offset, count);
        if (TaoLog.getLogStatus()) {
            TaoLog.d(TAG, "readFile read: " + read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        if (TaoLog.getLogStatus()) {
            TaoLog.i(TAG, mUrl + ", close ");
        }
        if (mInput != null) {
            try {
                mInput.close();
            } catch (IOException e) {
                TaoLog.e(TAG, "inputStream close exception, " + e.getMessage());
            } finally {
                mInput = null;
            }
        }
        // Dropping the handler means reads after close send no 402 message.
        mHandler = null;
        super.close();
    }

    @Override
    public int available() throws IOException {
        if (TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", available ");
        }
        return super.available();
    }

    @Override
    public void mark(int readlimit) {
        if (TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", mark ");
        }
        super.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        if (TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", markSupported ");
        }
        return super.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException {
        if (TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", reset ");
        }
        super.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if (TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", skip byteCount:" + byteCount);
        }
        // InputStream.skip reads through read(byte[], int, int), so skipping also waits on the
        // lock and consumes cached bytes.
        return super.skip(byteCount);
    }

    @Override
    public int read() throws IOException {
        if (TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + " read() ");
        }
        return 0;
    }
}

/*
 * Gives a WebView a stream whose bytes are supplied later, from another thread. setData wraps the
 * body in a ByteArrayInputStream and notifies this stream's own LockObject, and read waits on that
 * lock before reading. A null body sets nothing and notifies nothing. When the URL is the page
 * URL, it sends message 402 to the handler instead. The other InputStream methods only log and
 * defer to the base class.
 */
package android.taobao.windvane.cache;

import android.os.Handler;
import android.taobao.windvane.thread.LockObject;
import android.taobao.windvane.util.TaoLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WVWrapperSyncInputStream extends InputStream {
    
    private static final String TAG = "WrapperSyncInputStream";

    public WVWrapperSyncInputStream(String url, String pageUrl, Handler h) {
        this.mUrl = url;
        this.mPageUrl = pageUrl;
        this.mHandler = h;
    }
    private InputStream mInput;
    private String mUrl;
    private String mPageUrl;
    private Handler mHandler;
    /**
     * Each instance owns its lock, so setData only releases readers of this stream.
     */
    private LockObject mLock = new LockObject();

    public void setData(byte[] body) {
        if (body != null) {
            mInput = new ByteArrayInputStream(body);
            // The stream is assigned before the notify, so the reader that wakes finds the data.
            mLock.lnotify();
        } else {
            if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + "setData: failed , buffer=null ");
            }
            if (mUrl.equals(mPageUrl)&&mHandler!=null){
                mHandler.sendEmptyMessage(402);
            }
        }

    }


    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
    	
       
        // Always true because mLock is set when the field is declared. Every read call waits on
        // the lock, not only the first, unlike WVCacheWrapperStream.
        if (mLock != null) {
            if(TaoLog.getLogStatus()){
                 TaoLog.i(TAG, mUrl + ", wait for prepare data");
                 }

            mLock.lwait();

        }
        if(TaoLog.getLogStatus()){
        TaoLog.i(TAG, mUrl + ", data read ok  currentThread="+Thread.currentThread().getName());
        }
        // Returns -1 if the reader continues without setData having supplied a body.
        return mInput!=null ? mInput.read(buffer, offset, count) : -1;
    }

    @Override
    public void close() throws IOException {
        if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", close ");
        }
        super.close();
    }

    @Override
    public int available() throws IOException {
        if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", available ");
        }
        return super.available();
    }

    @Override
    public void mark(int readlimit) {
        if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", mark ");
        }
        super.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", markSupported ");
        }
        return super.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException {
        if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", reset ");
        }
        super.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + ", skip byteCount:"+byteCount);
        }
        // InputStream.skip goes through read(byte[], int, int), so skipping waits on the lock too.
        return super.skip(byteCount);
    }

    @Override
    public int read() throws IOException {
        if(TaoLog.getLogStatus()){
            TaoLog.i(TAG, mUrl + " read() ");
        }
        return 0;
    }
}

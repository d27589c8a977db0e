/*
 * Base for image groups that CacheManager schedules: it holds the name, priority, cache type and a
 * listener, and moves download results onto the thread that created the group. onProgress calls
 * the listener directly when it runs on that thread; otherwise it posts a message to a main-looper
 * handler. handleMessage unpacks messages in that layout and in a progress layout carrying a
 * ProgressInfo. setState tells CacheManager about a priority change before storing the new value.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.ecoupon.imagepool.ImageGroup;
import com.taobao.ecoupon.imagepool.ImageListener;

/**
 * 处理协议和线程分发的逻辑
 * 
 */
public abstract class ImageGroupBase implements ImageGroup {

    /**
     * Stays null when creating the handler throws; results passed to onProgress from other threads
     * are then dropped.
     */
    private Handler handler;
    /**
     * Thread that created the group; the listener is called directly only when onProgress runs on
     * it.
     */
    protected Thread thread;
    protected int priority;
    protected int cacheType = 0;
    protected ImageListener listener;
    protected String name;
    /**
     * Raised by start, lowered by cancel and returned by destroy.
     */
    protected int refCount = 0;
    public ImageGroupBase(String name, Application ctx, int priority, int cacheType) {
        super();
        this.priority = priority;
        this.name = name;
        this.cacheType = cacheType;
        this.refCount = 0;
        try {
            this.handler = new BaseHandler(Looper.getMainLooper(), this);
        } catch(RuntimeException ex) {
            
        }
        this.thread = Thread.currentThread();
    }

    @Override
    public final int destroy() {
        return refCount;
    }

    @Override
    public final void start() {
        refCount = refCount + 1;
    }

    @Override
    public final void cancel() {
        refCount = refCount - 1;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public void setState(int pri) {
        // CacheManager receives the old and the new value, read before the field is overwritten.
        if (priority != pri) {
            CacheManager.getInstance().changePriority(this, priority, pri);
            priority = pri;
        }
    }

    @Override
    public int isProgressEnabled() {
        // Returns the cache type, not a flag; callers compare it with 0.
        return this.cacheType;
    }
    
    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    public final void register() {
        try{
            // A registration failure is only printed.
            CacheManager.getInstance().registerGroup(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // delivers the result directly on the creating thread, otherwise posts it to the main looper
    @Override
    public void onProgress(int res, String URI, int index) {
        boolean isUI = (thread == Thread.currentThread());
        if (isUI) {
            try {
                this.listener.onImageFinished(res, URI, index);
            } catch(Exception e) {
                LogUtils.verbose("TaoSdk.ImgPool", "ImageGroup.doSendMsg error: "+e.getMessage());
            }
        } else {
            // arg2 carries the result and arg1 the index, which is the layout handleMessage reads
            // for what 1016.
            Message resmsg = Message.obtain();
            resmsg.what = 1016;
            resmsg.obj = URI;
            resmsg.arg1 = index;
            resmsg.arg2 = res;
            if (handler != null) {
                handler.sendMessage(resmsg);
            }
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
        case 1016:
            try {
                String URI = (String) msg.obj;
                this.listener.onImageFinished(msg.arg2, URI, msg.arg1);
            } catch(Exception e) {
                LogUtils.verbose("TaoSdk.ImgPool", "ImageGroup.handleMessage error: "+e.getMessage());
            }
            break;
        case 1019:
            try {
                ProgressInfo pmsg = (ProgressInfo) msg.obj;
                this.listener.onImageProgress(pmsg.desc, pmsg.size, pmsg.total, pmsg.url, pmsg.index);
            } catch(Exception e) {
                LogUtils.verbose("TaoSdk.ImgPool", "ImageGroup.handleMessage error: "+e.getMessage());
            }
            break;
        default:
            break;
        }
        // Returns false for every message, including handled ones.
        return false;
    }

    /**
     * Payload for progress messages (what 1019); handleMessage passes desc, size, total, url and
     * index to onImageProgress in that order.
     */
    class ProgressInfo {
        String desc;
        int size;
        int total;
        String url;
        int index;
    }
}

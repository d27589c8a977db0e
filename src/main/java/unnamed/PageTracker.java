package unnamed;

import com.taobao.statistic.TBS;
import com.taobao.tongcheng.GlobalConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Times user actions: the start of an action (a page load, a click on "accept order") is marked,
 * and when its result arrives the time it took is sent to user tracking as an event named
 * "page_action" with the property "duration" in milliseconds.
 */
public class PageTracker {

    private static PageTracker sInstance;

    private final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static synchronized PageTracker getInstance() {
        if (sInstance == null) {
            sInstance = new PageTracker();
        }
        return sInstance;
    }

    private static String key(String page, String action) {
        return page + "_" + action;
    }

    /** Marks the start of the action on the page. */
    public synchronized void begin(String page, String action) {
        startTimes.put(key(page, action), System.currentTimeMillis());
    }

    /** Ends the action on the page and reports how long it took; nothing if it was not begun. */
    public void end(String page, String action) {
        Long start;
        synchronized (this) {
            start = startTimes.remove(key(page, action));
        }
        if (start == null) {
            return;
        }
        long duration = System.currentTimeMillis() - start;
        LogUtils.debug("PageTracker", key(page, action) + " took " + duration + "ms");
        if (GlobalConfig.userTrackEnabled) {
            Properties prop = new Properties();
            prop.put("duration", String.valueOf(duration));
            TBS.Ext.commitEvent(key(page, action), prop);
        }
    }

    public void startEvent(String page, String action) {
        begin(page, action);
    }

    public void track(String page, String action) {
        begin(page, action);
    }

    public void trackAction(String page, String action) {
        begin(page, action);
    }

    public void trackEvent(String page, String action) {
        begin(page, action);
    }

    public void commitEvent(String page, String action) {
        begin(page, action);
    }

    public void endEvent(String page, String action) {
        end(page, action);
    }

    public void trackResult(String page, String action) {
        end(page, action);
    }
}

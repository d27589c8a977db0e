package com.taobao.tongcheng;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application base. Besides the per-activity callbacks of the platform it offers callbacks that
 * span all activities of the app: created when the first activity is created, started when the
 * app comes to the foreground, stopped when it goes to the background and destroyed when the last
 * activity is gone.
 */
public class PanguApplication extends Application {

    /** The running application; set in onCreate. */
    public static PanguApplication instance;
    public static PanguApplication c;

    private final CopyOnWriteArrayList<CrossActivityLifecycleCallback> mCrossCallbacks = new CopyOnWriteArrayList<CrossActivityLifecycleCallback>();

    /** Activities created and not yet destroyed. */
    private int mCreatedCount;
    /** Activities started and not yet stopped. */
    private int mStartedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        c = this;
        registerActivityLifecycleCallbacks(new CrossActivityCounter());
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        if (callback != null && !mCrossCallbacks.contains(callback)) {
            mCrossCallbacks.add(callback);
        }
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        mCrossCallbacks.remove(callback);
    }

    /**
     * Counts activities and turns the first/last of them into cross-activity events. The list is
     * copy-on-write, so a callback may unregister itself while being called.
     */
    private class CrossActivityCounter extends AbstractActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (mCreatedCount++ == 0) {
                for (CrossActivityLifecycleCallback callback : mCrossCallbacks) {
                    callback.onCreated(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (mStartedCount++ == 0) {
                for (CrossActivityLifecycleCallback callback : mCrossCallbacks) {
                    callback.onStarted(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mStartedCount > 0 && --mStartedCount == 0) {
                for (CrossActivityLifecycleCallback callback : mCrossCallbacks) {
                    callback.onStopped(activity);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mCreatedCount > 0 && --mCreatedCount == 0) {
                for (CrossActivityLifecycleCallback callback : mCrossCallbacks) {
                    callback.onDestroyed(activity);
                }
            }
        }
    }

    /**
     * Callbacks for the app as a whole, each given the activity that caused it.
     */
    public interface CrossActivityLifecycleCallback {
        /** The first activity of the app was created. */
        void onCreated(Activity activity);

        /** The app came to the foreground (first started activity). */
        void onStarted(Activity activity);

        /** The app went to the background (last started activity stopped). */
        void onStopped(Activity activity);

        /** The last activity of the app was destroyed. */
        void onDestroyed(Activity activity);
    }

    /**
     * ActivityLifecycleCallbacks that do nothing, to override only what is needed.
     */
    public static class AbstractActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

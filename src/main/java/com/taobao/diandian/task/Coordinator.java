package com.taobao.diandian.task;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LogUtils;

/**
 * Runs the app's start-up and background tasks: now on the calling thread (runTask), on a
 * background thread (postTask), or once the main thread is idle after scheduleIdleTasks
 * (postIdleTask).
 */
public class Coordinator {

    private static final String TAG = "Coordinator";

    private static final AtomicInteger sThreadCount = new AtomicInteger();

    /**
     * Grows as needed: some tasks wait for others (the config center waits for the device id
     * task), so a fixed small pool could block itself.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Coordinator-" + sThreadCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    /** Idle tasks waiting for the next scheduleIdleTasks. */
    private static final List<TaggedRunnable> sIdleTasks = new ArrayList<TaggedRunnable>();

    /**
     * A Runnable with a name, used in the log lines.
     */
    public static abstract class TaggedRunnable implements Runnable {
        protected final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "TaggedRunnable(" + tag + ")";
        }
    }

    /** Runs the task now, on the calling thread. */
    public static void runTask(TaggedRunnable task) {
        long start = System.currentTimeMillis();
        task.run();
        LogUtils.debug(TAG, task.tag + " ran in " + (System.currentTimeMillis() - start) + "ms");
    }

    /** Runs the task on a background thread; a failure is logged. */
    public static void postTask(final TaggedRunnable task) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask(task);
                } catch (Throwable e) {
                    LogUtils.error(TAG, task.tag + " failed: " + android.util.Log.getStackTraceString(e));
                }
            }
        });
    }

    /** Keeps the task until scheduleIdleTasks; then it runs in the background once the main thread is idle. */
    public static void postIdleTask(TaggedRunnable task) {
        synchronized (sIdleTasks) {
            sIdleTasks.add(task);
        }
    }

    /** Releases the waiting idle tasks to run when the main thread next has nothing to do. */
    public static void scheduleIdleTasks() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        List<TaggedRunnable> tasks;
                        synchronized (sIdleTasks) {
                            tasks = new ArrayList<TaggedRunnable>(sIdleTasks);
                            sIdleTasks.clear();
                        }
                        for (TaggedRunnable task : tasks) {
                            postTask(task);
                        }
                        return false;
                    }
                });
            }
        });
    }

    /** The background executor the tasks run on. */
    public static Executor getCurrentExecutor() {
        return sExecutor;
    }
}

/*
 * Keeps process-wide counters in static fields guarded by the class lock, so any thread may record
 * reads, read time and writes. Every fiftieth read or write logs the running totals; read time
 * arrives separately through recordReadTime.
 */
package com.taobao.diandian.filecache;

import unnamed.LogUtils;

/**
 * Counters of the file cache: reads, hits, read time and bytes written, logged now and then.
 */
public class CacheStatistics {

    private static int reads;
    private static int hits;
    private static long readTimeMs;
    private static int writes;
    private static long writeTimeMs;
    private static long writeBytes;

    public static synchronized void recordRead(boolean hit) {
        reads++;
        if (hit) {
            hits++;
        }
        // Fires on reads 50, 100, 150 and so on; readTimeMs is whatever recordReadTime has added
        // by then.
        if (reads % 50 == 0) {
            LogUtils.debug("CacheStatistics", "reads=" + reads + " hits=" + hits + " readTimeMs=" + readTimeMs);
        }
    }

    public static synchronized void recordReadTime(long ms) {
        readTimeMs += ms;
    }

    public static synchronized void recordWrite(long ms, int size) {
        writes++;
        writeTimeMs += ms;
        writeBytes += size;
        if (writes % 50 == 0) {
            LogUtils.debug("CacheStatistics", "writes=" + writes + " bytes=" + writeBytes + " writeTimeMs=" + writeTimeMs);
        }
    }
}

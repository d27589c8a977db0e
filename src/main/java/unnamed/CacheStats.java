/*
 * Keeps daily counters of image-cache disk reads, hits and writes in static fields, restored from
 * the "image_newcache_statistics" SharedPreferences by init. recordRead and recordWrite update
 * them under the class lock and persist them after every tenth call of each kind. The first call
 * on a new day of the year first sends the running totals as one TBS event and then zeroes and
 * stores them. init must run before either record method, since both use the editor that init
 * creates.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.taobao.statistic.TBS;

import java.util.Calendar;

@SuppressLint({ })
public class CacheStats
{
    // Counts every read, hit or not, while HITTED_TIME counts only hits.
    private static int         READ_TOTAL_TIME      = 0;
    private static int         HITTED_TIME          = 0;
    // Summed only over hits, so divide by HITTED_TIME rather than READ_TOTAL_TIME to get an
    // average.
    private static long        READ_COST            = 0;

    // 读取文件的磁盘文件大小
    private static long        READ_SIZE            = 0;

    private static int         WRITE_TOTAL_TIME     = 0;
    private static long        WRITE_COST           = 0;

    // 写入文件的磁盘文件大小
    private static long        WRITE_SIZE           = 0;

    // Day of the year the current counters belong to; a different day on the next record triggers
    // reportAndReset.
    private static int         STAT_DATE            = 0;

    // Counters are written to preferences once per this many calls, so up to nine updates since
    // the last write exist only in memory.
    private static final int   UPDATE_READ_RECORDS  = 10;

    private static final int   UPDATE_WRITE_RECORDS = 10;

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    // Reloads the persisted totals. When nothing is stored yet, STAT_DATE defaults to today, so
    // the first record does not report an empty day.
    public synchronized static void init(Context context)
    {
        prefs    = context.getSharedPreferences("image_newcache_statistics", Context.MODE_PRIVATE);

        if (prefs != null) {
            editor   = prefs.edit();
            READ_TOTAL_TIME = prefs.getInt("READ_TOTAL_TIME", 0);
            HITTED_TIME = prefs.getInt("HITTED_TIME",0);
            READ_COST       = prefs.getLong("READ_COST", 0);
            READ_SIZE       = prefs.getLong("READ_SIZE", 0);
            WRITE_TOTAL_TIME = prefs.getInt("WRITE_TOTAL_TIME", 0);
            WRITE_SIZE = prefs.getLong("WRITE_SIZE", 0);
            WRITE_COST = prefs.getLong("WRITE_COST", 0);
            STAT_DATE  = prefs.getInt("STAT_DATE", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        }
    }

    // Any record call starts by rolling the day over, so events from a new day are never added to
    // the previous day's totals.
    public synchronized static void recordRead(boolean ishit, long read_cost, long read_size)
    {
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != STAT_DATE) {
            reportAndReset();
        }

        ++READ_TOTAL_TIME;
        if (ishit) {
            ++HITTED_TIME;
            READ_COST += read_cost;
            READ_SIZE += read_size;
        }

        // Writes on the 10th, 20th and later reads only. The hit count, cost and size are flushed
        // together so they stay consistent with the read count.
        if (READ_TOTAL_TIME % UPDATE_READ_RECORDS == 0) {
            editor.putInt("READ_TOTAL_TIME", READ_TOTAL_TIME);
            editor.putInt("HITTED_TIME", HITTED_TIME);
            editor.putLong("READ_COST", READ_COST);
            editor.putLong("READ_SIZE", READ_SIZE);
            // apply() exists from API level 9 and writes asynchronously; older devices fall back
            // to the blocking commit().
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    // Every write adds its cost and size, unlike reads where only hits count.
    public synchronized static void recordWrite(long write_cost, long write_size)
    {
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != STAT_DATE) {
            reportAndReset();
        }

        ++WRITE_TOTAL_TIME;
        WRITE_COST += write_cost;
        WRITE_SIZE += write_size;
        if (WRITE_TOTAL_TIME % UPDATE_WRITE_RECORDS == 0) {
            editor.putInt("WRITE_TOTAL_TIME", WRITE_TOTAL_TIME);
            editor.putLong("WRITE_COST", WRITE_COST);
            editor.putLong("WRITE_SIZE", WRITE_SIZE);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    // Not synchronized itself, but it is only called from the synchronized record methods, so it
    // runs under the class lock.
    private static void reportAndReset()
    {
        String[] counters = new String[] { Integer.toString(READ_TOTAL_TIME), // 读文件总次数
                Long.toString(READ_COST), // 读文件耗时
                Long.toString(READ_SIZE), // 读文件大小
                Integer.toString(WRITE_TOTAL_TIME), // 写文件总次数
                Long.toString(WRITE_COST), // 写文件耗时
                Long.toString(WRITE_SIZE) // 写文件大小
        };
        // The hit count travels as its own argument, and counters keeps the fixed order read count,
        // read cost, read size, write count, write cost, write size.
        TBS.Ext.commitEvent(65132, "newCache", Integer.toString(HITTED_TIME), null, counters);

        // STAT_DATE is stored only here, so the persisted date changes only when a day is
        // reported.
        STAT_DATE = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        HITTED_TIME = 0;
        READ_COST = 0;
        READ_TOTAL_TIME = 0;
        READ_SIZE = 0;

        WRITE_COST = 0;
        WRITE_SIZE = 0;
        WRITE_TOTAL_TIME = 0;

        if (prefs != null) {
            editor.putInt("HITTED_TIME", HITTED_TIME);
            editor.putInt("READ_TOTAL_TIME", READ_TOTAL_TIME);
            editor.putLong("READ_COST", READ_COST);
            editor.putLong("READ_SIZE", READ_SIZE);
            editor.putInt("WRITE_TOTAL_TIME", WRITE_TOTAL_TIME);
            editor.putLong("WRITE_COST", WRITE_COST);
            editor.putLong("WRITE_SIZE", WRITE_SIZE);
            editor.putInt("STAT_DATE", STAT_DATE);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
}

package com.taobao.tongcheng.check.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.tongcheng.GlobalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Counting the pushes received, by type. */
@RunWith(RobolectricTestRunner.class)
public class PushCountDataTest {

    @After
    public void tearDown() {
        BaseDbHelper.destory();
        GlobalConfig.pushStatisticsEnabled = false;
    }

    /** The first push of a type adds its row; the next one raises its count on the same database. */
    @Test
    public void secondPushOfATypeRaisesItsCount() {
        GlobalConfig.pushStatisticsEnabled = true;
        BaseDbHelper.destory();
        PushCountData counts = new PushCountData(RuntimeEnvironment.getApplication());
        assertTrue(counts.updatePushCount("order") > 0);
        assertEquals(Long.valueOf(1), counts.updatePushCount("order"));
    }
}

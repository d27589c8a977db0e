/*
 * Checks pull-to-refresh on XListView by feeding it raw touch events and counting listener calls:
 * a press at y 100, three hundred one-pixel moves down to y 400, and a release must produce
 * exactly one onRefresh.
 */
package com.taobao.tongcheng.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pulling a list down from its top refreshes it. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /** A slow pull, one pixel per move, still opens the header and refreshes on release. */
    @Test
    public void slowPullRefreshes() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        // A one-element array, so the anonymous listener can update a count the test reads.
        final int[] refreshed = {0};
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Each move adds only one pixel, so the header has to open from many small steps rather
        // than one large one.
        for (int y = 101; y <= 400; y++) {
            list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(1, refreshed[0]);
    }
}

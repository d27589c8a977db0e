/*
 * Runs pull-down-to-refresh on a ListView through a state machine driven by touch events: DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING. Each state change goes through
 * updateHeadState, which updates the header views in DownRefreshHeadManager. On REFRESHING or DONE
 * it also animates the header's top padding with the Scroller. While that animation runs,
 * onScrollPosition applies each scroller position to the header, and touch handling is paused
 * until the scroll ends. Gestures are handled only after setOnRefreshListener enables the
 * controller, and only while setFirstVisibleItem reports the list at its top.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;

import com.taobao.ecoupon.listview.ListRichView;

public class DownRefreshController {
    // 下拉刷新的状态
    static final int RELEASE_To_REFRESH = 0;
    static final int PULL_To_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int DONE = 3;

    private ListView listView;

    private boolean touchStarted;
    private boolean refreshTriggered;
    /**
     * True from animateHeader until onScrollPosition sees the scroll end; onTouchEvent ignores
     * every event meanwhile.
     */
    private boolean animating = false;
    private DownRefreshHeadManager headManager;
    private Scroller scroller;
    private ListRichView.OnRefreshListener refreshListener;
    /**
     * Set by setOnRefreshListener; clearRefreshListener leaves it true, so gestures still move the
     * header but notifyRefresh finds no listener.
     */
    private boolean enabled;

    private int state;

    private int startY;
    private int startX; 
    private int firstVisibleIndex;

    public DownRefreshController(ListView listView, Scroller scroller,
            Drawable arrowDrawable, ProgressBar progressBar) {
        this.scroller = scroller;
        this.listView = listView;
        headManager = new DownRefreshHeadManager(listView.getContext(),
                arrowDrawable, progressBar);
        listView.addHeaderView(headManager.getView());
        state = DONE;
        enabled = false;

    }

    public void onTouchEvent(MotionEvent e) {
        if (enabled && !animating) {
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when the first row is visible, so pulling in the middle of
                // the list never reveals the header.
                if (firstVisibleIndex == 0 && !touchStarted) {
                    touchStarted = true;
                    startY = (int) e.getRawY();
                    startX = (int) e.getRawX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // On release, a pull short of the threshold collapses the header, while a pull
                // past it starts the refresh and calls the listener.
                if (state != REFRESHING) {
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        // change header view by state
                        updateHeadState();
                    }

                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        // change header view by state
                        updateHeadState();
                        notifyRefresh();
                    }
                }

                // Clearing both flags makes the next gesture capture a fresh start point.
                touchStarted = false;
                refreshTriggered = false;

                break;

            case MotionEvent.ACTION_MOVE:
                int pullScrollDistance = (int) e.getRawY();
                int tempX = (int) e.getRawX();
                // A drag that reaches the top of the list without a new ACTION_DOWN starts
                // tracking at its current point.
                if (!touchStarted && firstVisibleIndex == 0) {
                    touchStarted = true;
                    startY = pullScrollDistance;
                    startX = tempX;
                }

                int pullUpLen = pullScrollDistance - startY;
                int xUpLen = tempX - startX;
                Log.d("listview", "" + pullUpLen);
                // Integer division keeps only drags at least as vertical as horizontal: dy 30 with
                // dx 40 gives 0 and is ignored, while dy 50 with dx 40 gives 1 and is handled.
                if ((xUpLen == 0 || Math.abs(pullUpLen / xUpLen) >= 1) && state != REFRESHING  && touchStarted ) {
                    if (state == RELEASE_To_REFRESH) {
                        listView.setSelection(0);
                        // The header reveals at a third of finger travel. With a head height of
                        // 60, release is armed once the pull reaches 180 px, and dropping below
                        // that returns to PULL_To_REFRESH.
                        if (pullUpLen / 3 < headManager.getHeadHeight()
                                && (pullScrollDistance - startY) > 0) {
                            state = PULL_To_REFRESH;
                            updateHeadState();
                        } else if ((pullScrollDistance - startY) <= 0) {
                            state = DONE;
                            updateHeadState();
                        }
                    } else if (state == PULL_To_REFRESH) {
                        listView.setSelection(0);
                        if (pullUpLen / 3 >= headManager.getHeadHeight()) {
                            state = RELEASE_To_REFRESH;
                            // Marks that release was reached, so a later drop back to
                            // PULL_To_REFRESH plays the reverse arrow animation.
                            refreshTriggered = true;
                            updateHeadState();
                        } else if ((pullScrollDistance - startY) <= 0) {
                            state = DONE;
                            updateHeadState();
                        }
                    } else if (state == DONE) {
                        if (pullUpLen > 0) {
                            state = PULL_To_REFRESH;
                            updateHeadState();
                        }
                    }

                    if (state == PULL_To_REFRESH
                            || state == RELEASE_To_REFRESH) {
                        // Top padding is -headHeight + pull/3. With a height of 60, a 90 px pull
                        // gives -30 (half shown) and 180 px gives 0 (fully shown).
                        headManager.setPadding(
                                0,
                                -1 * headManager.getHeadHeight()
                                        + (pullUpLen / 3), 0, 0);
                    }
                }
                break;
            }

        }

    }

    /**
     * Called with the scroller's current value. While the scroll is running, that value becomes
     * the header's top padding; once the scroll ends, touch handling resumes.
     */
    public void onScrollPosition(int pos, boolean isScrolling) {
        if (animating) {
            if (isScrolling) {
                headManager.setPadding(0, pos, 0, 0);
            } else {
                animating = false;
            }
        } else if (state == REFRESHING) {

        }
    }

    public void setFirstVisibleItem(int firstVisibleIndex) {
        this.firstVisibleIndex = firstVisibleIndex;
    }

    private void updateHeadState() {
        headManager.updateState(state, refreshTriggered);
        // The flag only chooses the reverse arrow animation in updateState, so it is cleared once
        // that has been shown.
        if (state == PULL_To_REFRESH && refreshTriggered) {
            refreshTriggered = false;

        } else if (state == REFRESHING) {
            Log.v("listview", "刷新造成scroll");
            animateHeader(state);
        } else if (state == DONE) {
            Log.v("listview", "不需要刷新或者刷新完成造成scroll");
            animateHeader(state);
        }

    }

    /**
     * Scrolls the header's top padding from its current value to 0, showing the header for
     * REFRESHING, or to -height, hiding it for DONE, over 350 ms. With a zero height it returns
     * before setting animating, so touches stay active.
     */
    public void animateHeader(int state) {
        int headHeight = headManager.getHeadHeight();
        if (headHeight == 0) {
            return;
        }

        int headPadding = 0;
        switch (state) {
        case REFRESHING:
            headPadding = 0;
            break;
        case DONE:
            headPadding = -headHeight;
            break;
        }
        animating = true;
        scroller.startScroll(0, headManager.getPaddingTop(), 0, headPadding
                - headManager.getPaddingTop(), 350);
        // The Scroller only computes positions, so a redraw is requested; each scroller position
        // is later applied to the header through onScrollPosition.
        listView.invalidate();
    }

    public void setOnRefreshListener(ListRichView.OnRefreshListener listener) {
        refreshListener = listener;
        enabled = true;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Should follow the end of a refresh: it returns to DONE and animates the header closed.
     */
    public void finishRefresh() {
        state = DONE;
        updateHeadState();
    }

    /**
     * Shows the header in the refreshing state from code, without calling the refresh listener.
     */
    public void startRefresh() {
        if (headManager != null) {
            state = REFRESHING;
            updateHeadState();
            headManager.setPadding(0, 0, 0, 0);
        }

    }

    public void clearRefreshListener() {
        refreshListener = null;
    }
}

/*
 * Extends the platform list view with a status footer, automatic paging, image-download throttling
 * and an optional pull-down refresh. A bound ListDataLogic supplies the adapter and reports its
 * load states through the inner DataStateListener. That listener updates the footer text and the
 * auto-load flag, then forwards each state to whichever external listener was bound. The view
 * registers itself as its own scroll listener. Scroll events therefore first pause or resume image
 * downloads and may request the next or previous page, and only then reach the listener passed to
 * setOnScrollListener. Touch events and a shared Scroller drive the DownRefreshController while
 * pull-down refresh is enabled.
 */
package com.taobao.ecoupon.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.taobao.ecoupon.listview.datalogic.StateListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;

import java.lang.reflect.Field;

import mtopsdk.common.util.TBSdkLog;

import unnamed.DownRefreshController;
import unnamed.ListDataLogic;

public class ListRichView extends ListView implements
        AbsListView.OnScrollListener
{
    private static final String TAG = "com.taobao.ecoupon.listview.ListRichView";

    /**
     * Created only by enableDownRefresh; null means pull-down refresh is off, and every shown call
     * that reaches it checks for null first.
     */
    private DownRefreshController mDownRefreshControler;

    /**
     * Set by the first bindDataLogic overload; each state callback goes to this listener and to
     * mListRichViewStateListener, whichever are set.
     */
    private StateListener listener;

    private ListRichViewStateListener mListRichViewStateListener;

    private ListDataLogic dataLogic;

    private AbsListView.OnScrollListener scrollListener;

    /**
     * Footer that shows loading, load-more, finished or not-found text; null while the default tip
     * is closed. The setters that style it cast it to TextView, so an override of onCreateTipView
     * must return a TextView.
     */
    protected View tip;

    private String tipDataNotFound = "未找到相关数据";

    private String tipLoading = TaoCouponApplication.context
            .getString(R.string.zg_loading);

    private String tipLoadMore = "加载更多";

    private String tipLoadFinish = "加载完成";

    private int mScrollState = 0;

    /**
     * Starts true because init already adds a tip. enableDefaultTip compares against this flag, so
     * repeated enabling never adds a second footer.
     */
    private boolean isDefaultTipOpen = true;

    private boolean isAutoLoad = false;

    /**
     * Gates only the forwarding of touch events to the refresh controller. stopDownRefresh and
     * reOpenDownRefresh toggle it without touching the controller.
     */
    private boolean isDownRefreshUsing;

    /**
     * Keeps pause and resume calls to the data logic paired: each one fires only when this flag
     * changes.
     */
    private boolean isImageDlPaused = false;

    private boolean mHeightAdaptive = false;

    /**
     * True between ACTION_DOWN and the matching up, outside or cancel event; while it is set,
     * resumeImageDl does nothing even if scrolling is idle.
     */
    private boolean mTouchEventFlag = false;

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l)
    {
        // Stored rather than registered, because init registers this view with the superclass. The
        // stored listener receives the events forwarded from onScrollStateChanged and onScroll.
        scrollListener = l;
    }

    public ListRichView(Context context)
    {
        super(context);
        init();
    }

    public ListRichView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ListRichView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // The view must be its own listener so that image throttling and auto-load see every
        // scroll event.
        super.setOnScrollListener(this);
        setFooterDividersEnabled(false);
        // Runs from the constructor, so an overriding onCreateTipView executes before any subclass
        // fields are initialised.
        tip = onCreateTipView();
        if (tip != null)
        {
            addFooterView(tip);
        }
    }

    public View getTip()
    {
        return tip;
    }

    public void bindDataLogic(ListDataLogic dataLogic, StateListener listener)
    {
        this.listener = listener;
        this.dataLogic = dataLogic;
        // Routes the data logic's state changes back through this view, so the footer and
        // auto-load are updated before the external listener is told.
        this.dataLogic.setStateListener(new DataStateListener());
        // Does nothing when the tip is already open; re-creates the tip if an earlier finish or
        // error closed it.
        enableDefaultTip(true);
        setAdapter(dataLogic.getAdapter());
    }

    public void bindDataLogic(ListDataLogic dataLogic,
            ListRichViewStateListener listener)
    {
        this.mListRichViewStateListener = listener;
        this.dataLogic = dataLogic;
        this.dataLogic.setStateListener(new DataStateListener());
        // Unlike the other overload, this one leaves the tip in whatever state it is already in.
        setAdapter(dataLogic.getAdapter());
    }

    public ListDataLogic getDataLogic()
    {
        return dataLogic;
    }

    public int getScrollState()
    {
        return mScrollState;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Saved before the resume check below, because resumeImageDl only resumes in the idle
        // state.
        mScrollState = scrollState;
        TBSdkLog.d(TAG, String.format("onScrollStateChange(%s)", scrollState));
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // 滚动停止时恢复图片下载
            TBSdkLog.d(TAG, "idle");
            resumeImageDl();
        }
        else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
                || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            // 滚动过程中暂停图片下载
            TBSdkLog.d(TAG, "fling or scroll");
            pauseImageDl();
        }
        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 边缘检测已停用，始终返回 false
     */
    private boolean isScrollToEdge(int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        return false;
    }

    /**
     * 有些listView有头部，需要获取真实的 first visible position
     */
    protected int getFirstVisiblePosition(int rawFirsetVisibleItem)
    {
        return rawFirsetVisibleItem;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        if (mDownRefreshControler != null)
        {
            mDownRefreshControler.setFirstVisibleItem(firstVisibleItem);
        }
        if (dataLogic != null)
        {
            TBSdkLog.d(TAG, String.format("onScroll(%d,%d,%d)", firstVisibleItem,
                    visibleItemCount, totalItemCount));

            if (isScrollToEdge(firstVisibleItem, visibleItemCount,
                    totalItemCount))
            {
                TBSdkLog.d(TAG, "setImgDlWin");
                resumeImageDl();
            }

            // Auto-load is switched on by onDataReceived and off by onLoadFinish or onError. With
            // first 15, visible 5 and total 20, 15 + 5 >= 20 asks for the next page; a list at its
            // top (first 0) asks for the previous page. Every scroll event that meets either
            // condition repeats the request.
            if (isAutoLoad)
            {
                if (firstVisibleItem + visibleItemCount >= totalItemCount)
                {
                    dataLogic.loadNextPage();
                }
                else if (firstVisibleItem <= 0)
                {
                    dataLogic.loadPrevPage();
                }
            }

            // Outside listeners get onScroll only once data logic is bound, unlike
            // onScrollStateChanged, which always forwards.
            if (scrollListener != null)
            {
                scrollListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        }
    }

    protected View onCreateTipView()
    {
        DisplayMetrics dm = this.getContext().getResources()
                .getDisplayMetrics();
        TextView tip = new TextView(this.getContext());
        // 80 dp converted to pixels; at a density of 2.0 this is 160 px.
        tip.setHeight((int) (80 * dm.density));
        tip.setWidth(LayoutParams.FILL_PARENT);
        tip.setTextSize(15);
        tip.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tip.setTextColor(Color.BLACK);
        tip.setBackgroundResource(0);
        return tip;
    }

    public void setDefaultTipLoadingText(String tipLoading)
    {
        this.tipLoading = tipLoading;
    }

    public void setDefaultTipLoadMoreText(String tipLoadMore)
    {
        this.tipLoadMore = tipLoadMore;
    }

    public void setDefaultTipLoadFinishText(String tipLoadFinish)
    {
        this.tipLoadFinish = tipLoadFinish;
    }

    public void setDefaultTipDataNotFoundText(String tipDataNotFound)
    {
        this.tipDataNotFound = tipDataNotFound;
    }

    public void setDefaultTipsText(String tipLoading, String tipLoadMore,
            String tipLoadFinish, String tipDataNotFound)
    {
        this.tipLoadFinish = tipLoadFinish;
        this.tipLoading = tipLoading;
        this.tipLoadMore = tipLoadMore;
        this.tipDataNotFound = tipDataNotFound;
    }

    /**
     * Null is ignored here, unlike setDefaultTip, where null closes the tip.
     */
    public void setDefaultTipCurrentText(String curText)
    {
        if (curText != null)
        {
            setDefaultTip(curText);
        }
    }

    public void removeDefaultTip()
    {
        // Passing null also clears isDefaultTipOpen, so later text changes are ignored until
        // enableDefaultTip(true) is called.
        setDefaultTip(null);
    }

    /**
     * 设置默认提示字体颜色
     * 
     * @param color
     *            字体颜色
     */
    public void setDefalutTipColor(int color)
    {
        // If the tip is open but its view is missing, the view is recreated and re-added as a
        // footer before it is styled; the other two style setters follow the same rule.
        if (isDefaultTipOpen)
        {
            if (tip == null)
            {
                tip = onCreateTipView();
                addFooterView(tip);
            }
            if (tip != null)
            {
                ((TextView) tip).setTextColor(color);
            }
        }
    }

    /**
     * 设置默认提示字体大小
     * 
     * @param size
     *            字体大小
     */
    public void setDefalutTipTextSize(int size)
    {
        if (isDefaultTipOpen)
        {
            if (tip == null)
            {
                tip = onCreateTipView();
                addFooterView(tip);
            }
            if (tip != null)
            {
                ((TextView) tip).setTextSize(size);
            }
        }
    }

    /**
     * 设置默认提示的背景
     */
    public void setDefaultTipBackGroundResource(int resourceId)
    {
        if (isDefaultTipOpen)
        {
            if (tip == null)
            {
                tip = onCreateTipView();
                addFooterView(tip);
            }
            if (tip != null)
            {
                tip.setBackgroundResource(resourceId);
            }
        }
    }

    public void pauseImageDl()
    {
        // Only the first pause after a resume reaches the data logic.
        if (!isImageDlPaused && dataLogic != null)
        {
            isImageDlPaused = true;
            dataLogic.pauseImages();
        }
    }

    public void resumeImageDl()
    {
        // All four conditions must hold: something was paused, data logic is bound, scrolling is
        // idle and no finger is down. Lifting a finger during a fling does not resume downloads;
        // they resume once the scroll state returns to idle.
        if (isImageDlPaused && dataLogic != null
                && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && !mTouchEventFlag)
        {
            isImageDlPaused = false;
            dataLogic.resumeImages();
        }
    }

    public void jumpToTop()
    {
        setSelection(0);
    }

    public void enableDefaultTip(boolean enable)
    {
        // Acts only on a change, so enabling an already open tip keeps the existing footer and its
        // text.
        if (isDefaultTipOpen != enable)
        {
            if (enable)
            {
                tip = onCreateTipView();
                addFooterView(tip);
            }
            else
            {
                if (tip != null)
                {
                    // Removal failures are printed and ignored; the tip reference is dropped
                    // either way.
                    try
                    {
                        removeFooterView(tip);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                tip = null;
            }
            isDefaultTipOpen = enable;
        }
    }

    public void setDefaultTip(CharSequence tipStr)
    {
        if (isDefaultTipOpen)
        {
            // Null closes the tip completely, which is the same end state as
            // enableDefaultTip(false).
            if (tipStr == null)
            {
                if (tip != null)
                {
                    try
                    {
                        removeFooterView(tip);
                    } catch (Exception e)
                    {
                    }
                }
                tip = null;
                isDefaultTipOpen = false;
            }
            else
            {
                if (tip == null)
                {
                    tip = onCreateTipView();
                    addFooterView(tip);
                }
                if (tip != null)
                {
                    ((TextView) tip).setText(tipStr);
                }
            }
        }
    }

    public void enableAutoLoad(boolean enable)
    {
        TBSdkLog.d(TAG, "enableAutoLoad is setted.");
        isAutoLoad = enable;
    }

    protected void onStartReceive()
    {
        // Re-opens the tip in case an earlier finish or error closed it, then shows the loading
        // text.
        enableDefaultTip(true);
        setDefaultTip(tipLoading);
        if (listener != null)
        {
            listener.onStartReceive();
        }
        if (mListRichViewStateListener != null)
        {
            mListRichViewStateListener.onStartReceive(this);
        }
    }

    protected void onLoadFinish()
    {
        // Finishing stops auto-load, so further scrolling to either edge requests no more pages,
        // and it removes the footer.
        enableAutoLoad(false);
        enableDefaultTip(false);
        if (listener != null)
        {
            listener.onLoadFinish();
        }
        if (mListRichViewStateListener != null)
        {
            mListRichViewStateListener.onLoadFinish(this);
        }
    }

    protected void onError(String errorcode, String errorStr)
    {
        enableAutoLoad(false);
        enableDefaultTip(false);
        if (listener != null)
        {
            listener.onError(errorcode, errorStr);
        }
        if (mListRichViewStateListener != null)
        {
            mListRichViewStateListener.onError(this, errorcode, errorStr);
        }
    }

    protected void onDataReceived()
    {
        // Auto-load restarts only after data arrives. A total count of zero or less shows the
        // not-found text; any positive count shows the load-more text.
        enableAutoLoad(true);
        enableDefaultTip(true);

        if (dataLogic.getTotalCount() <= 0)
        {
            setDefaultTip(tipDataNotFound);
        }
        else
        {
            setDefaultTip(tipLoadMore);
        }
        if (listener != null)
        {
            listener.onDataReceived();
        }
        if (mListRichViewStateListener != null)
        {
        	mListRichViewStateListener.onDataReceived(this);
        }
    }

    /**
     * Passed to the data logic; each load-state callback delegates to the matching method of the
     * enclosing view.
     */
    class DataStateListener implements StateListener
    {
        @Override
        public void onStartReceive()
        {
            ListRichView.this.onStartReceive();
        }

        @Override
        public void onLoadFinish()
        {
            ListRichView.this.onLoadFinish();
        }

        @Override
        public void onError(String errorcode, String errorStr)
        {
            ListRichView.this.onError(errorcode, errorStr);
        }

        @Override
        public void onDataReceived()
        {
            ListRichView.this.onDataReceived();
        }

        @Override
        public void onSelectionChanged(int selectionOffset, int operation, int suggestSelection)
        {
            TBSdkLog.d("OnStateListener", "selection:" + suggestSelection);
            // Counts the rows on screen; for example, first 10 and last 14 give 5. For operation 0
            // the list scrolls so the suggested row becomes the last visible one: a suggestion of
            // 30 gives setSelection(26), showing rows 26 to 30. Any other operation puts the
            // suggested row at the top.
            int size = getLastVisiblePosition() - getFirstVisiblePosition()
                    + 1;
            if (operation == 0)
            {
                setSelection(suggestSelection - size + 1);
            }
            else
            {
                setSelection(suggestSelection);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeightAdaptive)
        {
            // Adds up the heights of the attached children and makes the total the view's layout
            // height; three 100 px rows give 300 px. getChildCount counts only the rows currently
            // attached, so the height follows what is laid out, not the whole adapter.
            int count = getChildCount();
            int totalHeight = 0;
            if (count > 0)
            {
                for (int x = 0; x < count; x++)
                {
                    totalHeight += getChildAt(x).getHeight();
                }
                if (totalHeight > 0)
                {
                    getLayoutParams().height = totalHeight;
                    requestLayout();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events go to the controller before the list handles them, but only while a controller
        // exists and refresh has not been stopped.
        if (mDownRefreshControler != null && isDownRefreshUsing)
        {
            mDownRefreshControler.onTouchEvent(event);
        }
        boolean ret = false;
        try
        {
            // If the superclass throws, the method returns false and skips the flag and image
            // updates below.
            ret = super.onTouchEvent(event);
        } catch (Exception e)
        {
            // 捕捉listview fling时抛出的异常
            return ret;
        }
        // A press pauses image downloads. Release, outside or cancel clears the flag and tries to
        // resume, which still waits for the idle scroll state.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mTouchEventFlag = true;
            pauseImageDl();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_OUTSIDE
                || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            mTouchEventFlag = false;
            resumeImageDl();
        }
        return ret;
    }

    public interface OnRefreshListener
    {
        /**
         * Interface method to respond to the pull-to-refresh header being
         * triggered.
         */
        public abstract void onRefresh();
    }

    public void enableDownRefresh(boolean flag,
            Drawable pullToRefreshDrawable, ProgressBar progress)
    {
        // Enabling creates one Scroller that is shared with the controller, and computeScroll
        // reads it to animate the header. Enabling again while a controller exists does nothing.
        if (flag && mDownRefreshControler == null)
        {
            mScroller = new Scroller(this.getContext(),
                    new DecelerateInterpolator());
            mDownRefreshControler = new DownRefreshController(this, mScroller,
                                        pullToRefreshDrawable, progress);
            isDownRefreshUsing = true;
        }
        else if (!flag && mDownRefreshControler != null)
        {
            mDownRefreshControler.clearRefreshListener();
            mDownRefreshControler = null;
        }
    }

    public void stopDownRefresh()
    {
        // Stops only the forwarding of touch events; the controller still receives scroll
        // positions and refresh calls.
        isDownRefreshUsing = false;
    }

    public void reOpenDownRefresh()
    {
        isDownRefreshUsing = true;
    }

    public void setIsRefreshing()
    {
        if (mDownRefreshControler != null)
        {
            mDownRefreshControler.startRefresh();
        }
    }

    /**
     * Ignored if called before enableDownRefresh(true), since there is no controller yet to hold
     * the listener.
     */
    public void setonRefreshListener(OnRefreshListener refreshListener)
    {
        if (mDownRefreshControler != null)
        {
            mDownRefreshControler.setOnRefreshListener(refreshListener);
        }
    }

    public void onRefreshComplete()
    {
        if (mDownRefreshControler != null)
        {
            mDownRefreshControler.finishRefresh();
        }
    }

    private Scroller mScroller;

    @Override
    public void computeScroll()
    {
        // While the scroller is animating, the controller gets the current Y with true, and the
        // view redraws to produce the next frame. Once the animation has finished, the controller
        // gets the final Y with false.
        if (mScroller != null && mScroller.computeScrollOffset())
        {
            if (mDownRefreshControler != null)
            {
                mDownRefreshControler.onScrollPosition(mScroller.getCurrY(),
                        true);
            }
            postInvalidate();
        }
        else
        {
            if (mDownRefreshControler != null)
            {
                mDownRefreshControler.onScrollPosition(mScroller.getCurrY(),
                        false);
            }
        }
        super.computeScroll();
    }

    /**
     * 通过反射设置AbsListView的mMaximumVelocity，调整listview的最大fling速度
     * 
     * @param maxVelocity
     *            最大fling速度
     */
    public boolean setFlingMaxVelocity(int maxVelocity)
    {
        try
        {
            // Writes a private platform field by reflection. Returns false if the field is absent
            // or inaccessible, and the fling speed is then left unchanged.
            Field field = AbsListView.class
                    .getDeclaredField("mMaximumVelocity");
            field.setAccessible(true);
            field.set(this, Integer.valueOf(maxVelocity));
            return true;
        } catch (SecurityException e)
        {
            e.printStackTrace();
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 列表高度是否随着孩子节点的增加而变大的行为标志,并不会影响横向排列的孩子节点,
     * 原理是在onLayout之后，测算孩子节点的总高度，然后重新layout ListView
     */
    public void enableHeightAdaptive(boolean flag)
    {
        // onLayout reads this flag on every layout pass.
        mHeightAdaptive = flag;
    }

    /**
     * get current tip view
     */
    public View getCurrentTip()
    {
        // Returns the same reference as getTip.
        return tip;
    }
}

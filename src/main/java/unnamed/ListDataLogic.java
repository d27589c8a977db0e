/*
 * Loads a list in pages and keeps a sliding window of them for an adapter. loadNextPage and
 * loadPrevPage mark the logic busy and schedule a PageLoadTask through DelayedRunner. That task
 * builds parameters from the ParamBuilder, fetches from the DataSource and posts the result to a
 * handler on the main looper. handleMessage drops results whose token is stale, then the apply
 * methods update the shared items list, the pages cache and the builder, and notify the listener.
 * At most maxCachedPages pages are kept, evicting from the end opposite the one being extended.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.diandian.util.CalledFromWrongThreadException;
import com.taobao.ecoupon.imagebinder.ImageBinder;
import com.taobao.ecoupon.listview.ListBaseAdapter;
import com.taobao.ecoupon.listview.datalogic.StateListener;
import com.taobao.ecoupon.listview.datasource.DataSource;
import com.taobao.ecoupon.trackBuried.TrackListLoadListener;
import com.taobao.tongcheng.TaoCouponApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class ListDataLogic implements Handler.Callback
{
    /**
     * Set once the builder reports the last page; while it is true, loadNextPage only repeats
     * onLoadFinish.
     */
    private boolean                      reachEnd       = false;

    public ListDataLogic(ListBaseAdapter adapter, DataSource dataSource, ParamBuilder builder, ImageBinder binder)
    {
        this.adapter = adapter;
        this.dataSource = dataSource;
        this.imageBinder = binder;
        items = new ArrayList<ListItem>();
        // Bound to the main looper, so every apply method and listener callback runs on the UI
        // thread.
        uiHandler = new BaseHandler(Looper.getMainLooper(), this);
        pages = new ArrayList<PageData>();
        if (this.adapter != null)
        {
            // The adapter receives this very list, so in-place changes to items show up after
            // notifyDataSetChanged.
            this.adapter.setDataList(this.items);
            this.adapter.setImgBinder(binder);
        }

        paramBuilder = builder;
    }

    public ListDataLogic(ListBaseAdapter adapter, ListViewConnect connection,
            ParamBuilder builder, ImageBinder binder)
    {
        this(adapter, new RemoteDataSource(connection, TaoCouponApplication.context), builder, binder);
    }

    public int getTotalCount()
    {
        return paramBuilder.getTotal();
    }

    /**
     * Only callable on the main thread, since it clears the list the adapter renders.
     */
    public void reset()
    {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId())
        {
            throw new CalledFromWrongThreadException();
        }

        removedCount = 0;
        paramBuilder.reset();
        reachEnd = false;
        idle = true;

        // Bumping the token makes handleMessage discard any page still in flight from before the
        // reset.
        ++requestToken;
        items.clear();
        pages.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (imageBinder != null)
        {
            imageBinder.recycleAll();
        }
    }

    public int getItemCount()
    {
        return items.size();
    }

    public void setStateListener(StateListener sl)
    {
        listener = sl;
    }

    public void setAdapter(ListBaseAdapter newAdapter)
    {
        // Images bound through the old adapter are recycled before the new one takes over the same
        // items list.
        if (imageBinder != null)
        {
            imageBinder.recycleAll();
        }
        adapter = newAdapter;
        if (adapter != null)
        {
            adapter.setDataList(this.items);
            adapter.setImgBinder(imageBinder);
        }
        else
        {
            TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "set a null adapter？");
        }
    }

    public ListBaseAdapter getAdapter()
    {
        return adapter;
    }

    public void loadNextPage()
    {
        // idle blocks a second request until the current one is handled. Once the end is reached,
        // callers just get onLoadFinish again.
        if (!reachEnd && idle)
        {
            TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "nextPage start");
            idle = false;
            if (this.trackListener != null)
            {
                this.trackListener.onListLoadStart();
            }
            (new DelayedRunner(new PageLoadTask(++requestToken, 0, pages.size() == 0), 2)).execute();
            if (listener != null)
                listener.onStartReceive();

        }
        else if (reachEnd && null != listener)
        {
            listener.onLoadFinish();
        }

    }

    public void loadPrevPage()
    {
        // Backward loading runs only while hasPrevPage is false. applyPrevPage sets it true once
        // the builder reports the first page, which stops further backward loads.
        if (!hasPrevPage && idle)
        {
            TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "prePage start");
            idle = false;

            (new DelayedRunner(new PageLoadTask(++requestToken, 1), 2)).execute();
            if (listener != null)
                listener.onStartReceive();

        }
    }

    /**
     * Starts true, so backward loading stays off until an apply method finds the builder's first
     * flag false.
     */
    private boolean      hasPrevPage    = true;
    /**
     * Upper bound on the pages list; reaching it evicts one page before another is added.
     */
    private int          maxCachedPages = 50;
    private StateListener listener;
    private final int     pageStart      = 1;
    private DataSource   dataSource;
    private boolean      idle           = true;
    private ParamBuilder paramBuilder;

    private ImageBinder  imageBinder;

    /**
     * Incremented for every load and every reset; each task carries the value it was created with.
     */
    private int          requestToken   = 0;

    class PageLoadTask implements Runnable
    {
        private int     token;

        /**
         * 0 requests the next page, 1 the previous one, and any other value the initial
         * parameters.
         */
        private int     loadNext;

        private boolean firstPage = false;

        public PageLoadTask(int token, int loadNxt)
        {
            this(token, loadNxt, false);
        }

        public PageLoadTask(int token, int loadNxt, boolean firstPage)
        {
            this.token = token;
            this.loadNext = loadNxt;
            this.firstPage = firstPage;
        }

        private PageData fetchPage(Map<String, String> params)
        {
            // Builders return null when there is nothing to request in that direction, so the data
            // source then gets an empty map with no paging keys.
            if (params == null)
            {
                params = new HashMap<String, String>();
            }
            return dataSource.loadData(params);
        }

        @Override
        public void run()
        {
            // Drops whatever thread runs the task to background priority before the fetch below.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            Map<String, String> params;
            if (loadNext == 0)
            {
                params = paramBuilder.buildNextParams();
            }
            else if (loadNext == 1)
            {
                params = paramBuilder.buildPrevParams();
            }
            else
            {
                params = paramBuilder.buildInitialParams();
            }

            PageData page = fetchPage(params);
            // what=1 marks a page result; arg1 carries the token and arg2 the direction for
            // handleMessage.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = page;
            msg.arg1 = token;
            msg.arg2 = loadNext;
            uiHandler.sendMessage(msg);
        }
    }

    private BaseHandler              uiHandler;

    private boolean                  applyInitialPage(PageData page, Message msg)
    {
        // Discards all cached pages, images and builder state, so the arriving page becomes the
        // only one.
        removedCount = 0;
        reachEnd = false;
        items.clear();

        pages.clear();
        if (imageBinder != null)
            imageBinder.recycleAll();
        paramBuilder.reset();

        if (paramBuilder.appendPage(page))
        {
            if (page != null && page.items != null)
            {
                pages.add(page);
                for (int i = 0; i < page.items.length; i++)
                {
                    items.add(page.items[i]);
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            idle = true;
            if (listener != null)
                listener.onDataReceived();
            // A window that no longer starts at the first page clears hasPrevPage, which is what
            // lets loadPrevPage run.
            if (!paramBuilder.isFirstPage())
            {
                TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "reach beginning");
                hasPrevPage = false;
            }
            if (paramBuilder.isLastPage())
            {
                TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "reach end");
                reachEnd = true;
                if (listener != null)
                    listener.onLoadFinish();
            }
            else
            {
                reachEnd = false;
            }

        }
        else
        {
            idle = true;

            if (listener != null)
            {
                listener.onError(page.errorCode, page.errorMsg);
            }
        }
        return true;
    }

    private boolean applyNextPage(PageData page, Message msg)
    {
        // On a retry pass retryCount is already non-zero, so appendPage is skipped and the builder
        // does not count the same page twice.
        if (page != null && page.items != null
                && (page.retryCount != 0 || paramBuilder.appendPage(page)))
        {
            // Example: with 50 pages cached, a new page evicts the oldest page and its items, the
            // listener gets onSelectionChanged with minus that item count, and the message is
            // reposted. On the second pass 49 pages remain, so the page is appended.
            if (pages.size() >= maxCachedPages)
            {
                TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "remove pre page");
                PageData pageToRemove = pages.get(0);
                paramBuilder.removeFirstPage(pageToRemove);
                pages.remove(0);
                for (int i = 0; i < pageToRemove.items.length; i++)
                {
                    items.remove(0);
                }
                if (listener != null)
                {
                    listener.onSelectionChanged(-pageToRemove.items.length, 0, items.size() - 1);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();

                // Negative values left over from backward loads are clamped before the evicted
                // item count is added.
                if (removedCount < 0)
                    removedCount = 0;
                removedCount += pageToRemove.items.length;
                page.retryCount++;
                // Message.obtain(msg) copies what, arg1, arg2 and obj, so the retry carries the
                // same token and is dropped if a reset happens first.
                Message retryMsg = Message.obtain(msg);
                uiHandler.sendMessage(retryMsg);
            }
            else
            {
                pages.add(page);
                for (int i = 0; i < page.items.length; i++)
                {
                    items.add(page.items[i]);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                idle = true;
                if (listener != null)
                    listener.onDataReceived();
                if (!paramBuilder.isFirstPage())
                {
                    TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "reach beginning");
                    hasPrevPage = false;
                }
                if (paramBuilder.isLastPage())
                {
                    TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "reach end");
                    reachEnd = true;
                    if (listener != null)
                        listener.onLoadFinish();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                }
                else
                {
                    reachEnd = false;
                }
            }
        }
        else
        {
            idle = true;

            if (listener != null)
            {
                listener.onError(page.errorCode, page.errorMsg);
            }
        }
        return true;
    }

    private boolean applyPrevPage(PageData page, Message msg)
    {
        // The cache changes only when the builder accepts the page; a refused page leaves items
        // intact and reports an error.
        if (page.items != null && paramBuilder.addPrevPage(page))
        {
            if (pages.size() >= maxCachedPages)
            {
                // When the cache is full, the newest page at the tail is evicted and its items are
                // removed from the end.
                PageData pageToRemove = pages.get(pages.size() - 1);
                paramBuilder.removeLastPage(pageToRemove);
                pages.remove(pages.size() - 1);
                for (int i = 0; i < pageToRemove.items.length; i++)
                {
                    items.remove(items.size() - 1);
                }
            }
            pages.add(0, page);
            // Inserting in reverse at index 0 keeps the original order: for [a, b, c], c goes in
            // first, then b before it, then a, giving [a, b, c].
            for (int i = 0; i < page.items.length; i++)
            {
                items.add(0, page.items[page.items.length - i - 1]);
            }
            // Restoring a front page cancels part of the earlier front evictions, and the count
            // never drops below zero.
            removedCount -= page.items.length;
            if (removedCount < 0)
                removedCount = 0;
            if (listener != null)
            {
                listener.onSelectionChanged(page.items.length, 1, page.items.length);
            }
            idle = true;
            if (listener != null)
                listener.onDataReceived();
            if (paramBuilder.isFirstPage())
            {
                TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "reach beginning");
                hasPrevPage = true;
            }
            else
            {
                hasPrevPage = false;
            }
            // reachEnd is only ever cleared here, never set.
            if (!paramBuilder.isLastPage())
            {
                reachEnd = false;
            }
        }
        else
        {
            idle = true;

            if (listener != null)
            {
                listener.onError(page.errorCode, page.errorMsg);
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            // Results from an older request, or from one issued before a reset, are consumed and
            // ignored.
            if (msg.arg1 != requestToken)
            {
                TBSdkLog.d("com.taobao.ecoupon.listview.ListDataLogic", "valid token");
                return true;
            }

            PageData page = (PageData) msg.obj;

            // Unlocked before the checks, so any failure below still lets the next load start.
            idle = true;
            if (page == null)
            {
                if (listener != null)
                {
                    listener.onError(String.valueOf(-2),
                            "timeout");
                }
                return true;
            }

            if (!page.isSuccess())
            {
                if (listener != null)
                {
                    listener.onError(page.errorCode, page.errorMsg);
                }
                return true;
            }

            // Empty successful pages bypass the builder, so reachEnd keeps its value; such a page
            // is cached only when a listener is set.
            if (page.items == null || page.items.length == 0)
            {
                if (listener != null)
                {
                    pages.add(page);
                    listener.onDataReceived();
                    listener.onLoadFinish();
                }
                return true;
            }

            if (msg.arg2 == 1)
            {
                applyPrevPage(page, msg);
            }
            else if (msg.arg2 == 0)
            {
                applyNextPage(page, msg);
            }
            else
            {
                applyInitialPage(page, msg);
            }

            break;
        }
        // Returns false after a dispatched page and for any other message type.
        return false;
    }

    public void resumeImages()
    {
        if (imageBinder != null)
            imageBinder.resumeDownloads();
    }

    public void pauseImages()
    {
        if (imageBinder != null)
        {
            imageBinder.pauseDownloads();
        }
    }

    /**
     * Rebinds the rows on screen, so images released while the list was away are bound again.
     */
    public void restore()
    {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void stopImages()
    {
        if (imageBinder != null)
        {
            imageBinder.releaseDrawables();
        }

    }

    /**
     * Releases the data source first, then resets, so it must run on the main thread. It then
     * tears down the adapter and image binder, and nulls the binder so later image calls do
     * nothing.
     */
    public void destroy()
    {
        if (null != dataSource)
        {
            dataSource.release();
        }
        reset();
        if (adapter != null)
        {
            adapter.destroy();
        }
        if (imageBinder != null)
        {
            imageBinder.recycleAll();
            imageBinder.destroy();
            imageBinder = null;
        }
    }

    private ListBaseAdapter           adapter;
    private ArrayList<ListItem>       items;

    private ArrayList<PageData>      pages;
    private int                       removedCount   = 0;                   // total
                                                                             // number
                                                                             // of
                                                                             // removed
                                                                             // from
                                                                             // beginning

    public void setPageSizeKey(String key)
    {
        // Forwarded to the builder; it takes effect for parameters built by later loads.
        paramBuilder.setPageSizeKey(key);
    }

    public void setPageKey(String key)
    {
        paramBuilder.setPageKey(key);
    }

    public void setPageSize(int pageSize)
    {
        paramBuilder.setPageSize(pageSize);
    }

    private TrackListLoadListener trackListener;

}

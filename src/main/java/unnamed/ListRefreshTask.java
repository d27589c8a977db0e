package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListAdapter;

import com.taobao.tongcheng.base.ListBaseRet;
import com.taobao.tongcheng.widget.refresh.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads one page of a RefreshListView in the background and updates the list and its hint views:
 * the loading view while a first page loads, the empty view when the first page has no rows, the
 * retry view when loading fails with no rows shown. Page 1 replaces the rows (onClearData), later
 * pages append; after a page with more to come, param moves to the next page. errorCode is 0 after
 * success, ERROR_LOGIN when the session must be renewed, ERROR_OTHER for other failures.
 */
public abstract class ListRefreshTask<Params, Result extends ListBaseRet> extends AsyncTask<Params, Void, Result> {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_LOGIN = 1;
    public static final int ERROR_OTHER = -1;

    protected final View animView;
    protected final View emptyHintView;
    protected final View retryHintView;
    protected final RefreshListView listView;
    protected final PageParam pageParam;
    protected int errorCode = ERROR_NONE;

    public ListRefreshTask(View animView, View emptyHintView, View retryHintView, RefreshListView listView,
            PageParam param) {
        this.animView = animView;
        this.emptyHintView = emptyHintView;
        this.retryHintView = retryHintView;
        this.listView = listView;
        this.pageParam = param == null ? new PageParam(1) : param;
    }

    /** Drops the rows shown, before the rows of a first page are added. */
    protected abstract void onClearData();

    /** The text shown as the list's last update after a first page loaded. */
    protected abstract CharSequence getLastUpdatedText();

    /** Adds the rows of a loaded page. */
    protected abstract void onSuccess(Result result);

    /** Called after a failed load; errorCode tells why. */
    protected abstract void onError();

    /**
     * The last-update text for the list named tag, stamped now.
     */
    protected CharSequence setLastUpdated(String tag) {
        return "最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    protected void onPreExecute() {
        setVisibility(retryHintView, View.GONE);
        setVisibility(emptyHintView, View.GONE);
        if (pageParam.page <= 1 && rowCount() == 0) {
            setVisibility(animView, View.VISIBLE);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        setVisibility(animView, View.GONE);
        if (listView != null) {
            listView.onRefreshOrAppendComplete();
        }
        boolean firstPage = pageParam.page <= 1;
        if (result != null && result.getRetCode() == BaseRet.RET_CODE_OK) {
            errorCode = ERROR_NONE;
            if (firstPage) {
                onClearData();
            }
            onSuccess(result);
            if (listView != null) {
                if (firstPage) {
                    listView.setLastUpdated(getLastUpdatedText());
                }
                listView.setHasMore(result.hasMoreData());
            }
            if (result.hasMoreData()) {
                pageParam.page++;
            }
            setVisibility(emptyHintView, firstPage && result.mData.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            int code = result == null ? BaseRet.RET_CODE_NETWORK : result.getRetCode();
            errorCode = (code == BaseRet.RET_CODE_SESSION || code == BaseRet.RET_CODE_NOTLOGIN) ? ERROR_LOGIN
                    : ERROR_OTHER;
            if (rowCount() == 0) {
                setVisibility(retryHintView, View.VISIBLE);
            }
            onError();
        }
    }

    @Override
    protected void onCancelled() {
        setVisibility(animView, View.GONE);
        if (listView != null) {
            listView.onRefreshOrAppendComplete();
        }
    }

    private int rowCount() {
        if (listView == null) {
            return 0;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return Math.max(0, adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
    }

    private static void setVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }
}

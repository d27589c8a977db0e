/*
 * Base for the paging strategies. Subclasses keep the first, last and total state and decide which
 * number to request. This class holds the shared flags and page size, and turns a number into
 * request parameters under the configured keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamBuilder
{
    public abstract boolean appendPage(PageData pageInfo);

    public abstract boolean addPrevPage(PageData pageInfo);

    public abstract boolean removeFirstPage(PageData pageInfo);

    public abstract boolean removeLastPage(PageData pageInfo);

    public abstract void reset();

    public abstract Map<String, String> buildInitialParams();

    public abstract Map<String, String> buildPrevParams();

    public abstract Map<String, String> buildNextParams();

    public int getTotal()
    {
        return total;
    }

    public void setPageSizeKey(String key)
    {
        pageSizeKey = key;

    }

    public void setPageKey(String key)
    {
        pageKey = key;
    }

    public boolean isLastPage()
    {
        return isLast;
    }

    public boolean isFirstPage()
    {
        return isFirst;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    /**
     * A null key leaves its entry out. Example: pageKey "page", pageSizeKey "size", pageSize 10
     * and buildParams(3) give {page=3, size=10}; with neither key set, the map is empty.
     */
    protected Map<String, String> buildParams(Integer pageNo)
    {
        Map<String, String> data = new HashMap<String, String>();
        if (pageKey != null)
        {
            String pageValue = Integer.toString(pageNo);
            data.put(pageKey, pageValue);
        }

        if (pageSizeKey != null)
        {
            data.put(pageSizeKey, Integer.toString(pageSize));
        }
        return data;
    }

    protected int     total     = 0;
    protected boolean isLast    = false;

    protected int     pageSize  = 10;

    protected boolean isFirst   = true;

    protected String  pageSizeKey = null;

    protected String   pageKey     = null;

}

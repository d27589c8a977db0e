/*
 * Keeps offset-based paging state. firstIndex and lastIndex bound the cached window of items, and
 * each accepted page moves one of them by its item count. updateState then compares lastIndex with
 * the server total to set the last and first flags. Page lengths are kept in pageOffsets, keyed by
 * the offset where each appended page ends, so a backward request can reuse the exact size. The
 * build methods turn these offsets into request parameters.
 */
package unnamed;

import android.util.SparseIntArray;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class IndexParamBuilder extends ParamBuilder
{
    @Override
    public boolean appendPage(PageData pageInfo)
    {
        boolean ret = true;
        // A page reporting a zero total after items were already accepted is refused, as is any
        // page past the end.
        if ((pageInfo.totalCount == 0 && lastIndex > 0) || isLast)
        {
            ret = false;
        }
        else
        {
            // A page with no items but a positive total moves lastIndex straight to that total,
            // which makes updateState mark the list as ended.
            if (pageInfo.items == null && pageInfo.totalCount > 0)
            {
                lastIndex = pageInfo.totalCount;

            }
            else if (pageInfo.items != null)
            {
                lastIndex = lastIndex + pageInfo.items.length;
                // Example: a first page of 20 items gives lastIndex 20 and the entry {20:20}; with
                // a total of 45, the next request starts at offset 20.
                pageOffsets.put(lastIndex, pageInfo.items.length);
            }

            updateState(pageInfo.totalCount);
        }

        return ret;

    }

    @Override
    public boolean addPrevPage(PageData pageInfo)
    {
        boolean ret = true;
        // Refused when the window already starts at offset 0 or the page carries no items. The
        // stored total is reused because prepending does not change it.
        if ((pageInfo.totalCount == 0 && lastIndex > 0) || firstIndex < 1
                || pageInfo.items == null)
        {
            ret = false;
        }
        else
        {
            firstIndex = firstIndex - pageInfo.items.length;
            TBSdkLog.d("PageParamBuilder", "fstPageNo:" + firstIndex);
            updateState(total);
        }

        return ret;
    }

    private void updateState(int totalNum)
    {
        TBSdkLog.d("IndexParamBuilder", "totalNum:" + totalNum + " fstIndex:" + firstIndex
                + " lstIndex:" + lastIndex);

        total = totalNum;
        // With a total of 45, isLast becomes true once lastIndex reaches 45 or more; a zero total
        // always ends the list.
        if (totalNum == 0 || totalNum <= lastIndex)
        {
            isLast = true;
        }
        else
        {
            isLast = false;

        }

        if (firstIndex < 1)
        {
            isFirst = true;
        }
        else
        {
            isFirst = false;
        }
    }

    @Override
    public boolean removeFirstPage(PageData pageInfo)
    {
        boolean ret = true;
        // Needs a non-empty window, meaning lastIndex is at least firstIndex + 1.
        if ((pageInfo.totalCount == 0 && lastIndex > 0) || lastIndex < firstIndex + 1
                || pageInfo.items == null)
        {
            ret = false;
        }
        else
        {
            firstIndex += pageInfo.items.length;
            updateState(total);
        }

        return ret;
    }

    @Override
    public boolean removeLastPage(PageData pageInfo)
    {
        boolean ret = true;
        if ((pageInfo.totalCount == 0 && lastIndex > 0) || lastIndex < firstIndex + 1
                || pageInfo.items == null)
        {
            ret = false;
        }
        else
        {
            lastIndex = lastIndex - pageInfo.items.length;
            TBSdkLog.d("PageParamBuilder", "lstPageIndex:" + lastIndex);
            updateState(total);
        }

        return ret;
    }

    @Override
    public void reset()
    {
        pageOffsets.clear();
        total = 0;
        lastIndex = 0;
        firstIndex = 0;
        isLast = false;
        isFirst = true;
    }

    @Override
    public Map<String, String> buildInitialParams()
    {
        return buildParams(0);
    }

    @Override
    public Map<String, String> buildPrevParams()
    {
        if (firstIndex <= 0)
            return null;

        // Example: firstIndex 40 with the entry {40:20} requests offset 20. With no entry, the
        // configured pageSize is subtracted instead.
        int offset = pageOffsets.get(firstIndex, -1);
        if (offset != -1)
        {
            return buildParams(firstIndex - pageOffsets.get(firstIndex));
        }
        else
        {
            return buildParams(firstIndex - pageSize);
        }
    }

    @Override
    public Map<String, String> buildNextParams()
    {
        if (isLast)
            return null;
        else
        {
            return buildParams(lastIndex);
        }
    }

    private int          lastIndex  = 0;
    private int          firstIndex = 0;

    private SparseIntArray pageOffsets = new SparseIntArray();

}

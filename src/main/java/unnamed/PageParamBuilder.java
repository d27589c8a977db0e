/*
 * Keeps page-number paging state. The window methods move firstPageNo and lastPageNo by one page
 * per call, whatever the page's item count. updateState derives totalPages from the server total
 * and pageSize to set the last and first flags. The build methods ask for the page just before the
 * first or just after the last cached page.
 */
package unnamed;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class PageParamBuilder extends ParamBuilder
{
    @Override
    public boolean appendPage(PageData pageInfo)
    {
        boolean ret = true;
        if ((pageInfo.totalCount == 0 && lastPageNo > 1) || isLast)
        {
            ret = false;
        }
        else
        {
            // First append: lastPageNo goes from 0 to 1 and firstPageNo becomes 1, so the next
            // request asks for page 2.
            lastPageNo += 1;
            if (firstPageNo == 0)
            {
                firstPageNo = firstPageNo + 1;
            }
            updateState(pageInfo.totalCount);
        }

        return ret;

    }

    @Override
    public boolean addPrevPage(PageData pageInfo)
    {
        boolean ret = true;
        // Refused once the window starts at page 1.
        if ((pageInfo.totalCount == 0 && lastPageNo > 1) || firstPageNo <= 1)
        {
            ret = false;
        }
        else
        {
            firstPageNo -= 1;
            TBSdkLog.d("PageParamBuilder", "fstPageNo:" + firstPageNo);
            updateState(total);
        }

        return ret;
    }

    private void updateState(int totalNum)
    {
        TBSdkLog.d("PageParamBuilder", "totalNum:" + totalNum + " fstPageNo:" + firstPageNo
                + " lstPageNo:" + lastPageNo);

        // Example: a total of 45 with pageSize 10 gives 45 / 10 + 1 = 5 pages. A pageSize of 0
        // keeps the previous totalPages.
        if (pageSize != 0)
        {
            if (totalNum % pageSize == 0)
            {
                totalPages = totalNum / pageSize;
            }
            else
            {
                totalPages = totalNum / pageSize + 1;
            }
        }

        // With 5 pages, the list ends once lastPageNo reaches 5; zero pages ends it at once.
        if (totalPages == 0 || totalPages <= lastPageNo)
        {
            isLast = true;
        }
        else
        {
            isLast = false;

        }

        if (firstPageNo <= 1)
        {
            isFirst = true;
        }
        else
        {
            isFirst = false;
        }
        total = totalNum;
    }

    @Override
    public boolean removeFirstPage(PageData pageInfo)
    {
        boolean ret = true;
        // Requires at least two pages in the window, so a removal never empties it.
        if ((pageInfo.totalCount == 0 && lastPageNo > 1) || lastPageNo < firstPageNo + 1)
        {
            ret = false;
        }
        else
        {
            firstPageNo += 1;
            updateState(total);
        }

        return ret;
    }

    @Override
    public boolean removeLastPage(PageData pageInfo)
    {
        boolean ret = true;
        if ((pageInfo.totalCount == 0 && lastPageNo > 1) || lastPageNo < firstPageNo + 1)
        {
            ret = false;
        }
        else
        {
            lastPageNo -= 1;
            TBSdkLog.d("PageParamBuilder", "lstPageNo:" + lastPageNo);
            updateState(total);
        }

        return ret;
    }

    @Override
    public void reset()
    {
        total = 0;
        totalPages = 0;
        // With startFromZero, lastPageNo starts at -1, so the first next request asks for page 0,
        // matching buildInitialParams.
        lastPageNo = startFromZero ? -1 : 0;
        firstPageNo = 0;
        isLast = false;
        isFirst = true;
    }

    @Override
    public Map<String, String> buildInitialParams()
    {
        return buildParams(startFromZero ? 0 : 1);
    }

    @Override
    public Map<String, String> buildPrevParams()
    {
        if (firstPageNo <= 1)
            return null;
        else
        {
            return buildParams(firstPageNo - 1);
        }
    }

    @Override
    public Map<String, String> buildNextParams()
    {
        if (isLast)
            return null;
        else
        {
            return buildParams(lastPageNo + 1);
        }
    }

    public PageParamBuilder()
    {
    }

    protected int     totalPages = 0;

    private int       lastPageNo = 0;
    private int       firstPageNo  = 0;
    private boolean startFromZero = false;

}

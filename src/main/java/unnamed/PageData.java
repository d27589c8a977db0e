/*
 * Holds one page of MTOP list results together with its error state. isSuccess counts a missing
 * error code as success and otherwise defers to ErrorConstant.isSuccess.
 */
package unnamed;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class PageData
{
    public String        errorMsg = null;

    public String        errorCode;

    /**
     * Stays -1 until a count is set.
     */
    public int           totalCount      = -1;

    public boolean       fromCache       = false;

    public int           retryCount      = 0;

    public ListItem[]    items           = null;
    // for extra info
    public Object        extra;

    public MtopResponse  response;

    public boolean isSuccess()
    {
        if (errorCode != null)
        {
            return ErrorConstant.isSuccess(errorCode);
        }
        return true;
    }
}

package unnamed;

import com.taobao.ecoupon.connect.TcApiInData;

/**
 * Connect helper for list responses: the data payload holds the rows under listKey and the total
 * count under totalKey ("list" and "total" unless set).
 */
public class BaseListConnectHelper extends BaseConnectHelper {

    protected String listKey = "list";
    protected String totalKey = "total";

    public BaseListConnectHelper(TcApiInData input, Class<?> out) {
        super(input, out);
    }

    public void setDataListKey(String listKey) {
        this.listKey = listKey;
    }

    public void setTotalNumKey(String totalKey) {
        this.totalKey = totalKey;
    }
}

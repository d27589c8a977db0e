package unnamed;

/**
 * A request WeChat sends to the app (delivered to WXEntryActivity.onReq).
 */
public class WxRequest {

    public int type;

    public int getType() {
        return type;
    }
}

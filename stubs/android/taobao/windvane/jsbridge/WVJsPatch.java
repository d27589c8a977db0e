// Stand-in for the WindVane SDK's page patcher, which runs server-configured scripts on pages that
// finish loading. No patches are configured, so execute only logs.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.util.TaoLog;
import android.webkit.WebView;

public class WVJsPatch {

    private static final WVJsPatch instance = new WVJsPatch();

    private WVJsPatch() {
    }

    public static WVJsPatch getInstance() {
        return instance;
    }

    public void execute(WebView view, String url) {
        TaoLog.d("WVJsPatch", "no patch for " + url);
    }
}

// Stand-in for the WindVane SDK's URL cache contract.
package android.taobao.windvane.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

public interface WVURLCacheInterface {

    boolean isCacheEnabled(String url);

    boolean isOpenURLCache();

    void updateCacheRule();

    WebResourceResponse getCache(WebView view, String url, String pageUrl);

    Map<String, WVURLCaCheRuleData> getCacheRule();

    boolean isNeedupdateCacheRule(boolean isBoot);
}

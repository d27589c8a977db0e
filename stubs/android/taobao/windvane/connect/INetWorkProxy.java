// Stand-in for the WindVane SDK's pluggable network proxy (a faster channel than plain HTTP).
package android.taobao.windvane.connect;

import android.content.Context;

import java.util.Map;

public interface INetWorkProxy {

    boolean isSupportSpdy(Context context, String url);

    IResponse getWebResourceResponse(Context context, String url, Map<String, String> headers,
            boolean followRedirects, boolean useCache, int type);

    void resetStat(String url);
}

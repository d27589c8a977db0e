// Stand-in for the WindVane SDK's "WVCookie" JS bridge plugin: created and destroyed by WVApiManager, no calls of its own.
package android.taobao.windvane.jsbridge.api;

public class WVCookie extends WVApiPlugin {

    public WVCookie() {
        super(0); // default security level
    }
}

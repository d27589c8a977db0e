// Stand-in for the WindVane SDK's "WVBase" JS bridge plugin: created and destroyed by WVApiManager, no calls of its own.
package android.taobao.windvane.jsbridge.api;

public class WVBase extends WVApiPlugin {

    public WVBase() {
        super(0); // default security level
    }
}

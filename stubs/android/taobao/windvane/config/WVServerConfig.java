// Stand-in for the WindVane SDK's server-side switches; the URL cache switch is on.
package android.taobao.windvane.config;

public class WVServerConfig {

    public static boolean CACHE = true;

    private WVServerConfig() {
    }
}

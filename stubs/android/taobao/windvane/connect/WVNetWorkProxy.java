// Stand-in for the WindVane SDK's network proxy holder. No proxy is set, so downloads use plain HTTP.
package android.taobao.windvane.connect;

public class WVNetWorkProxy {

    private static final WVNetWorkProxy instance = new WVNetWorkProxy();

    private volatile INetWorkProxy proxy;

    private WVNetWorkProxy() {
    }

    public static WVNetWorkProxy getInstance() {
        return instance;
    }

    public INetWorkProxy getNetWorkProxy() {
        return proxy;
    }

    public void setNetWorkProxy(INetWorkProxy proxy) {
        this.proxy = proxy;
    }
}

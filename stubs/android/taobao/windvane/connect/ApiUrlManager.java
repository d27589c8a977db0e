// Stand-in for the WindVane SDK's config URL builder: config files are fetched from the gateway
// (system property "gateway.url", default http://127.0.0.1:8733) under /windvane/<version>/<file>.
package android.taobao.windvane.connect;

public class ApiUrlManager {

    static final String DEFAULT_GATEWAY = "http://127.0.0.1:8733";

    private ApiUrlManager() {
    }

    public static String getConfigUrl(String fileName, String version) {
        String gateway = System.getProperty("gateway.url", DEFAULT_GATEWAY);
        while (gateway.endsWith("/")) {
            gateway = gateway.substring(0, gateway.length() - 1);
        }
        return gateway + "/windvane/" + version + "/" + fileName;
    }
}

// Stand-in for the mtop SDK's global settings: app version, environment mode, and the gateway
// the requests go to (system property "gateway.url", default http://127.0.0.1:8733, read at
// each request so a test may set it at any time).
package mtopsdk.mtop.global;

import mtopsdk.mtop.domain.EnvModeEnum;

public class SDKConfig {

    public static final String GATEWAY_URL_PROPERTY = "gateway.url";
    public static final String DEFAULT_GATEWAY_URL = "http://127.0.0.1:8733";

    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile String globalAppVersion;
    private volatile EnvModeEnum globalEnvMode = EnvModeEnum.ONLINE;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public String getGlobalAppVersion() {
        return globalAppVersion;
    }

    public void setGlobalAppVersion(String appVersion) {
        this.globalAppVersion = appVersion;
    }

    public EnvModeEnum getGlobalEnvMode() {
        return globalEnvMode;
    }

    public void setGlobalEnvMode(EnvModeEnum envMode) {
        this.globalEnvMode = envMode;
    }

    /** The gateway's base URL, without a trailing slash. */
    public String getGatewayUrl() {
        String url = System.getProperty(GATEWAY_URL_PROPERTY, DEFAULT_GATEWAY_URL).trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}

/*
 * Holds SDK settings in static fields, reached through a lazily created singleton whose setters
 * return it, so calls can be chained. Only the root dir has a getter in this class.
 */
package unnamed;

import com.taobao.diandian.apirequest.IEcodeProvider;

public class Config {
    static private Config instance;

    private static String ttid;
    private static String appSecret;
    private static IEcodeProvider ecodeProvider;
    /**
     * Defaults: enabled, no version or interval, and files saved under "shopapp".
     */
    private static boolean enabled = true;
    private static String version = null;
    private static String interval = null;
    private static String rootDir = "shopapp";

    private Config() {
    }

    /**
     * Created on the first call. The fields are static, so every reference sees the same values.
     */
    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public Config setAppSecret(String appSecretString) {
        appSecret = appSecretString;
        return this;
    }

    public Config setTtid(String ttidValue) {
        ttid = ttidValue;
        return this;
    }

    public Config setRootDir(String saveFileRootDir) {
        // A null or empty value keeps the current root dir.
        if (!"".equals(saveFileRootDir) && saveFileRootDir != null) {
            rootDir = saveFileRootDir;
        }
        return this;
    }

    public String getRootDir() {
        return rootDir;
    }

    public Config setVersion(String versionValue) {
        version = versionValue;
        return this;
    }

    public Config setInterval(String intervalValue) {
        interval = intervalValue;
        return this;
    }

    public Config setEcodeProvider(IEcodeProvider provider) {
        ecodeProvider = provider;
        return this;
    }
}

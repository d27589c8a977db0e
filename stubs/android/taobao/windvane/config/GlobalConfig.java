// Stand-in for the WindVane SDK's global settings: the application context, environment and app parameters
// given at initialisation.
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {

    public static Context context;
    public static EnvEnum env = EnvEnum.ONLINE;
    public static WVAppParams appParams;

    private GlobalConfig() {
    }
}

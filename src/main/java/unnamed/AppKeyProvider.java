package unnamed;

import com.taobao.tongcheng.GlobalConfig;

/**
 * The app keys by index, as Mtop.setAppKeyIndex numbers them: index 2 is the daily (test)
 * environment's key, any other index the key of the environment the app runs in.
 */
public class AppKeyProvider {

    private static final int DAILY_INDEX = 2;

    public static String getAppKey(int index) {
        if (index == DAILY_INDEX) {
            return GlobalConfig.Environment.DAILY.getAppKey();
        }
        String key = GlobalConfig.getAppKey();
        return key != null ? key : GlobalConfig.Environment.ONLINE.getAppKey();
    }
}

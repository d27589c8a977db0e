/*
 * Forwards page enter, leave and back events and the user account to the TBS statistics API, but
 * only while GlobalConfig.userTrackEnabled is true; otherwise each call does nothing. The flag is
 * read on every call, so toggling it takes effect at the next event.
 */
package unnamed;

import com.taobao.statistic.TBS;
import com.taobao.tongcheng.GlobalConfig;

public class TbsPageTracker {
    
    public static void enterPage(String pageKey, String pageName) {
        if (GlobalConfig.userTrackEnabled) {
            TBS.Page.enterWithPageName(pageKey,pageName);
        }
    }
    
    public static void leavePage(String pageKey) {
        if (GlobalConfig.userTrackEnabled) {
            TBS.Page.leave(pageKey);
        }
    }
    
    public static void goBack() {
        if (GlobalConfig.userTrackEnabled) {
            TBS.Page.goBack();
        }
    }
    
    public static void updateUserAccount(String userNick, String userId) {
        if (GlobalConfig.userTrackEnabled) {
            TBS.updateUserAccount(userNick, userId);
        }
    }
}

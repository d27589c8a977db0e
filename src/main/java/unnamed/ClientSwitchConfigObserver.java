/*
 * Whenever the observed config container notifies, re-reads the needCheckAuth switch from the
 * ddmai_android_base group and stores it as a boolean preference.
 */
package unnamed;

import android.text.TextUtils;

import com.taobao.wswitch.api.business.ConfigContainerAdapter;

import java.util.Observable;
import java.util.Observer;

public class ClientSwitchConfigObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        refreshNeedCheckAuth();
    }

    private void refreshNeedCheckAuth() {
        boolean needCheckAuth = true;
        try{
            String needCheckAuthStr = ConfigContainerAdapter.getInstance().getConfig(AppKeyProvider.getAppKey(0), "ddmai_android_base", "needCheckAuth", "true");
            if(!TextUtils.isEmpty(needCheckAuthStr)){
                // Only the exact string true enables the check, so "TRUE" gives false; an empty
                // value or a failed read keeps the default true.
                needCheckAuth = "true".equals(needCheckAuthStr);
            }
        }catch (Exception e){
            LogUtils.error("ClientSwitchConfig", e.getMessage());
        }
        LogUtils.debug("ClientSwitchConfig", "setNeedCheckAuth=" + needCheckAuth);
        PrefUtil.putBoolean("storage_need_check_auth", needCheckAuth);
    }
}

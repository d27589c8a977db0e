package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.datalogic.User;

import mtopsdk.mtop.util.Result;

/**
 * Signs in again with the stored auto-login token after the session expired, so the failed
 * request can be sent again. The handler gets MSG_RELOGIN_SUCCESS (208) or MSG_RELOGIN_FAILED
 * (209).
 */
public class RetryManager {

    public static final int MSG_RELOGIN_SUCCESS = 208;
    public static final int MSG_RELOGIN_FAILED = 209;

    private static RetryManager sInstance;

    public static synchronized RetryManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetryManager();
        }
        return sInstance;
    }

    /** Signs in again in the background and reports to the handler. */
    public void login(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                User user = LoginHelper.getUser();
                if (user != null && !TextUtils.isEmpty(user.getToken())) {
                    Result<LoginOutput> result = LoginManager.getInstance().loginWithToken(user.getToken(), user.getUsername());
                    if (result != null && result.isSuccess()) {
                        LoginHelper.onAutoLogin(result.getModel());
                        ok = true;
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(ok ? MSG_RELOGIN_SUCCESS : MSG_RELOGIN_FAILED);
                }
            }
        }, "RetryManager-login").start();
    }
}

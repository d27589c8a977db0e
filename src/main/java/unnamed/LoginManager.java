/*
 * Runs the login flows against LoginBusiness through a lazily created singleton. login fetches a
 * public key and token for the user, encrypts the password with PasswordCipher, and calls loginV2
 * with a TOP token signed from the username, a server timestamp in seconds and the app key.
 * loginWithToken signs the same way for token-based auto-login. syncAccountInfo logs in again on a
 * background task, loads account info into AccountManager, logs out on any failure and posts the
 * outcome as a relogin event.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.business.LoginBusiness;
import com.taobao.tongcheng.business.UserBusiness;
import com.taobao.tongcheng.connect.AppKeyConnectorHelper;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.datalogic.User;

import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.util.Result;

import org.apache.commons.lang3.StringUtils;

public class LoginManager {

    private static LoginManager mInstance;

    /**
     * Guards syncAccountInfo: only the caller that flips it from false to true starts a task, and
     * onPostExecute clears it, so calls made while a sync runs are dropped.
     */
    protected AtomicBoolean syncing = new AtomicBoolean(false);

    public synchronized static LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    /**
     * Synchronized on the singleton, so it never runs at the same time as login. The topToken is
     * null when the username or timestamp is empty, and is passed on as it is.
     */
    public synchronized Result<LoginOutput> loginWithToken(String token, String username) {
        String appKey = GlobalConfig.getAppKey();
        String tStr = getTimestampSeconds();
        String topToken = computeLoginTopToken(username, tStr, appKey);
        LoginBusiness loginBusiness = new LoginBusiness();
        return loginBusiness.autoLogin(token, topToken, appKey, tStr);
    }

    public synchronized Result<Object> login(String mUsername, String mPassword, String mCheckCode, String mCheckCodeId) {
        Result<Object> result = new Result<Object>();
        LoginBusiness loginBusiness = new LoginBusiness();
        AppKeyConnectorHelper.AppTokenInfo appTokenInfo = loginBusiness.getAppToken(mUsername);
        String appKey = GlobalConfig.getAppKey();
        String pubkey = null;
        String token = null;
        // A null token info leaves pubkey empty, which is then reported as a network error.
        if (appTokenInfo != null) {
            pubkey = appTokenInfo.pubkey;
            token = appTokenInfo.token;
        }
        if (TextUtils.isEmpty(pubkey)) {
            result.setSuccess(false);
            result.setErrInfo("网络连接异常，请检查网络");
            return result;
        }
        // Sets a static key on PasswordCipher, which the encrypt call below uses.
        PasswordCipher.publicKey = PasswordCipher.parsePublicKey(pubkey);
        String encyPwd = null;
        try {
            encyPwd = PasswordCipher.encrypt(mPassword);
        } catch (Exception e) {
            result.setSuccess(false);
            result.setErrInfo(e.getMessage());
            return result;
        }
        String tStr = getTimestampSeconds();
        String topkey = computeLoginTopToken(mUsername, tStr, appKey);
        // The check code is sent only when both the code and its id are non-empty; the stored
        // check code is cleared first.
        if (!TextUtils.isEmpty(mCheckCode) && !TextUtils.isEmpty(mCheckCodeId)) {
            LoginHelper.clearCheckCode();
            result = loginBusiness.loginV2(mUsername, encyPwd, token, topkey, appKey, mCheckCode, mCheckCodeId, tStr);
        } else {
            result = loginBusiness.loginV2(mUsername, encyPwd, token, topkey, appKey, null, null, tStr);
        }
        return result;
    }

    /**
     * Prefers the server timestamp and treats it as milliseconds; null or "0" falls back to local
     * time. For example, "12345678" gives "12345". A non-numeric value throws
     * NumberFormatException.
     */
    public String getTimestampSeconds() {
        LoginBusiness loginBusiness = new LoginBusiness();
        String timestamp = loginBusiness.getTimeStamp();
        if (timestamp == null || timestamp.equals("0")) {
            timestamp = String.valueOf(System.currentTimeMillis());
        }
        return String.valueOf(Long.valueOf(timestamp) / 1000);
    }

    public void syncAccountInfo() {
        if (syncing.compareAndSet(false, true)) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs on a worker thread and signs in again with the stored user's token.
                    Boolean isSuccess = false;
                    User user = LoginHelper.getUser();
                    Result<LoginOutput> retryResult = loginWithToken(user.getToken(), user.getUsername());
                    if (retryResult.isSuccess()) {
                        LoginHelper.onAutoLogin(retryResult.getModel());
                        UserBusiness userBusiness = new UserBusiness();
                        Result<AccountOption> account = userBusiness.getSyncAccountInfo();
                        if (account.isSuccess()) {
                            AccountManager.getInstance().setAccount(account.getModel());
                            isSuccess = true;
                        }
                    }
                    // Either a failed token login or a failed account fetch logs the user out.
                    if (!isSuccess) {
                        LoginHelper.onLogout();
                    }
                    return isSuccess;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    EventPoster.postReloginEvent(result);
                    syncing.set(false);
                }

            }.execute();
        }
    }

    /**
     * 计算登录使用的TOP token
     * 
     * @param userName
     *            当前用户名
     * @param timestamp
     *            当前时间戳
     * @param appKey
     *            当前应用的appKey
     * @return 计算后的TOP token，用户名或时间戳为空时返回null
     */
    public String computeLoginTopToken(String userName, String timestamp, String appKey) {
        // An empty userName or timestamp returns null before the native helper is created. appKey
        // must be non-null because its bytes are read, using the platform default charset.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(timestamp)) {
            return null;
        }
        DataContext data = new DataContext();
        data.extData = appKey.getBytes();
        SecretUtil sUtil = new SecretUtil(GlobalConfig.getApplication());
        return sUtil.getLoginTopToken(userName, timestamp, data);
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.datalogic.User;

/**
 * Keeps the signed-in session across starts: the user (name and auto-login token), sid, ecode,
 * user id and the account permissions as JSON.
 */
public class LoginStorage {

    private static final String PREF_NAME = "login_storage";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SID = "sid";
    private static final String KEY_ECODE = "ecode";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ACCOUNT = "account";

    private static LoginStorage sInstance;

    public static synchronized LoginStorage getInstance() {
        if (sInstance == null) {
            sInstance = new LoginStorage();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return GlobalConfig.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs().getString(key, null);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The stored user; a user with no name or token when none is stored. */
    public User getUser() {
        return new User(get(KEY_USERNAME), get(KEY_TOKEN));
    }

    public void saveUser(User user) {
        prefs().edit().putString(KEY_USERNAME, user.getUsername()).putString(KEY_TOKEN, user.getToken()).apply();
    }

    public String getSid() {
        return get(KEY_SID);
    }

    public void saveSid(String sid) {
        put(KEY_SID, sid);
    }

    public String getEcode() {
        return get(KEY_ECODE);
    }

    public void saveEcode(String ecode) {
        put(KEY_ECODE, ecode);
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public void saveUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public String getAccountJson() {
        return get(KEY_ACCOUNT);
    }

    public void saveAccountJson(String json) {
        put(KEY_ACCOUNT, json);
    }

    public void clearAccountJson() {
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    /** Ends the session: sid, ecode, user id and the auto-login token go; the user name stays. */
    public void clear() {
        prefs().edit().remove(KEY_SID).remove(KEY_ECODE).remove(KEY_USER_ID).remove(KEY_TOKEN).apply();
    }
}

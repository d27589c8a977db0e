/*
 * Holds one user's login data (username, password, check code with its id, and a token), set
 * through the constructors and setters and read back unchanged.
 */
package com.taobao.tongcheng.datalogic;

import android.text.TextUtils;

public class User {
    private String mUsername;
    private String mPassword;
    private String mCheckCode;
    private String mCheckCodeId;
    private String mToken;

    public User(String username) {
        mUsername = username;
    }

    public User(String username, String token) {
        mUsername = username;
        mToken = token;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }

    /**
     * A null or empty token is ignored and the previous one is kept, so clearToken is the only way
     * to drop a token; for example, setToken(null) after a login leaves the old token in place.
     */
    public void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            mToken = token;
        }
    }

    public void clearToken() {
        mToken = null;
    }

    public String getToken() {
        return mToken;
    }

    public String getCheckCode() {
        return mCheckCode;
    }

    public void setCheckCode(String checkCode) {
        mCheckCode = checkCode;
    }

    public String getCheckCodeId() {
        return mCheckCodeId;
    }

    public void setCheckCodeId(String checkCodeId) {
        mCheckCodeId = checkCodeId;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}

// Stand-in for the device-security SDK's action names.
package com.taobao.dp.http;

public final class Actions {

    public static final String INIT = "init";
    public static final String REGISTER = "register";
    public static final String REPORT = "report";
    public static final String SYNC = "sync";
    public static final String ANSWER = "answer";

    private Actions() {
    }
}

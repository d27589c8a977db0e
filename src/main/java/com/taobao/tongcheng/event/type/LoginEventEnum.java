/*
 * Maps login event kinds to the int codes 1 to 3. to() scans the values in order and returns null
 * for an unknown code, such as to(4).
 */
package com.taobao.tongcheng.event.type;

public enum LoginEventEnum {
    LOGIN(1), RELOGIN(2), LOGOUT(3);
    public int type;

    LoginEventEnum(int type) {
        this.type = type;
    }

    public static LoginEventEnum to(int index) {
        for (LoginEventEnum pe : LoginEventEnum.values()) {
            if (pe.type == index) {
                return pe;
            }
        }
        return null;
    }
}

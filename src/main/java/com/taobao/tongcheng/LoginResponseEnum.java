/*
 * Maps the login result codes 256 to 259 to named outcomes. to() scans all values and returns null
 * for any other code.
 */
package com.taobao.tongcheng;

public enum LoginResponseEnum {

    SUCCESS(256),//登录成功
    ERROR_NEED_CHECK_CODE(257),//需要验证码
    ERROR_PASSWORD_NOT_MATCH(258),//用户或者密码错误
    ERROR_CHECK_CODE(259);//验证码错误

    public int code;

    private LoginResponseEnum(int code) {
        this.code = code;
    }

    public static LoginResponseEnum to(int code){
        for (LoginResponseEnum responseEnum : values()) {
            if (responseEnum.code == code) {
                return responseEnum;
            }
        }
        return null;
    }
}

/*
 * Serializable result of a settlement-info query. It records whether the settlement page may be
 * entered, the Alipay and Taobao account strings with their verification flags, and an
 * authentication state string.
 */
package com.taobao.tongcheng.datalogic;

import java.io.Serializable;

/**
 * Desc 查询结算信息
 */
@Deprecated
public class SettleInfoOutput implements Serializable {
    /**
     * A fixed serial version keeps stored instances readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = -2004045777315499961L;
    //是否能进入结算页面
    private boolean checkEnter = true;
    //支付宝账号
    private String alipay = "";
    //支付宝账号是否通过认证
    private boolean check_alipay = false;
    //淘宝旺旺
    private String taobao = "";
    //是否通过淘宝旺旺认证
    private boolean check_taobao = false;
    /**
     * Defaults to an empty string and is stored and returned unchanged, with no parsing in this
     * class.
     */
    private String auth_state = "";

    public boolean isCheckEnter() {
        return checkEnter;
    }

    public void setCheckEnter(boolean checkEnter) {
        this.checkEnter = checkEnter;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public boolean isCheck_alipay() {
        return check_alipay;
    }

    public void setCheck_alipay(boolean check_alipay) {
        this.check_alipay = check_alipay;
    }

    public String getTaobao() {
        return taobao;
    }

    public void setTaobao(String taobao) {
        this.taobao = taobao;
    }

    public boolean isCheck_taobao() {
        return check_taobao;
    }

    public void setCheck_taobao(boolean check_taobao) {
        this.check_taobao = check_taobao;
    }

    public String getAuth_state() {
        return auth_state;
    }

    public void setAuth_state(String auth_state) {
        this.auth_state = auth_state;
    }
}

/*
 * Holds one string flag, open_set, starting as "1" until a setter changes it.
 */
package com.taobao.tongcheng.datalogic;

@Deprecated
public class DdManageOption {
    //是否开通打单功能 1：开通 0：不开通
    private String open_set = "1";

    public String getOpen_set() {
        return open_set;
    }

    public void setOpen_set(String open_set) {
        this.open_set = open_set;
    }
}

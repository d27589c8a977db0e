// Stand-in for the device-security SDK's request: action, data (JSON text) and device id.
package com.taobao.dp.bean;

public class ReqData {

    private String action;
    private String data;
    private String did;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}

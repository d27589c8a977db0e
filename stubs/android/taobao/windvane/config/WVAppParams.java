// Stand-in for the WindVane SDK's app parameters (device and app identity passed at initialisation).
package android.taobao.windvane.config;

public class WVAppParams {

    public String imei;
    public String imsi;
    public String deviceId;
    public String ttid;
    public String appKey;
    public String appTag;
    public String appVersion;
}

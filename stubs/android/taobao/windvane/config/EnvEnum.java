// Stand-in for the WindVane SDK's server environment choice.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}

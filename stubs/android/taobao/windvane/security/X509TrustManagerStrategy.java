// Stand-in for the WindVane SDK's debug "trust all hosts" switch. It only logs: certificate checks
// are left as they are.
package android.taobao.windvane.security;

import android.taobao.windvane.util.TaoLog;

public class X509TrustManagerStrategy {

    private X509TrustManagerStrategy() {
    }

    public static void trustAllHosts() {
        TaoLog.w("X509TrustManagerStrategy", "trustAllHosts requested; certificate checks are left unchanged");
    }
}

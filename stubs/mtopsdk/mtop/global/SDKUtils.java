// Stand-in for the mtop SDK's global helpers: logOut drops the session registered with Mtop.
package mtopsdk.mtop.global;

import mtopsdk.mtop.intf.Mtop;

public class SDKUtils {

    public static void logOut() {
        Mtop.instance(null).logout();
    }
}

// Stand-in for the network SDK's session event: which event (methodId) and its values.
package anetwork.channel.anet;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackParam {

    public int methodId;
    public SpdySession session;
    public long uniqueId;
    public Object sessionUserData;
    public SuperviseConnectInfo connectInfo;
    public int error;

    public static class MethodID {
        public static final int SPDYPINGRECVCALLBACK = 1;
        public static final int SPDYSESSIONCONNECTCB = 2;
        public static final int SPDYSESSIONFAILEDERROR = 3;

        private MethodID() {
        }
    }
}

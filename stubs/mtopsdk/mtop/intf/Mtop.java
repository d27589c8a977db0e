// Stand-in for the mtop SDK's entry point: one instance per process holding the session (sid,
// ecode, user id), device id, ttid and environment mode that requests are sent with.
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

public class Mtop {

    private static Mtop instance;
    private static int onlineAppKeyIndex;
    private static int dailyAppKeyIndex;

    private Context context;
    private String ttid;
    private String sid;
    private String ecode;
    private String userId;
    private String deviceId;

    private Mtop() {
    }

    public static Mtop instance(Context context) {
        return instance(context, null);
    }

    public static synchronized Mtop instance(Context context, String ttid) {
        if (instance == null) {
            instance = new Mtop();
        }
        if (context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (ttid != null) {
            instance.ttid = ttid;
        }
        return instance;
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
    }

    public static void setAppVersion(String appVersion) {
        SDKConfig.getInstance().setGlobalAppVersion(appVersion);
    }

    public synchronized Mtop registerSessionInfo(String sid, String ecode, String userId) {
        this.sid = sid;
        this.ecode = ecode;
        this.userId = userId;
        return this;
    }

    public synchronized Mtop logout() {
        this.sid = null;
        this.ecode = null;
        this.userId = null;
        return this;
    }

    public synchronized Mtop registerDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            SDKConfig.getInstance().setGlobalEnvMode(envMode);
        }
        return this;
    }

    /** The session id requests are sent with (null when none is registered). */
    public synchronized String getSid() {
        return sid;
    }

    // Read by MtopBuilder when it sends a request.
    synchronized String sid() {
        return sid;
    }

    synchronized String ecode() {
        return ecode;
    }

    synchronized String userId() {
        return userId;
    }

    synchronized String ttid() {
        return ttid;
    }

    synchronized String deviceId() {
        return deviceId;
    }
}

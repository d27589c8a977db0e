package anetwork.channel.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.tongcheng.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;

/**
 * The network layer's status: once started it follows the connectivity broadcasts, and each
 * refresh sorts the active network into the status and the access-point type it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusHelperTest {

    private final AppHost host = new AppHost();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void activeNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static NetworkInfo mobile(int subtype, String apn) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(apn);
        return info;
    }

    private static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    }

    private NetworkStatus refresh(NetworkInfo info) {
        activeNetwork(info);
        NetworkStatusHelper.refreshNetworkStatus(app);
        host.settle();
        return NetworkStatusHelper.getStatus();
    }

    @Test
    public void aConnectivityChangeReachesTheStatus() {
        activeNetwork(wifi());
        NetworkStatusHelper.init(app);
        host.settle();
        assertEquals(NetworkStatus.WIFI, NetworkStatusHelper.getStatus());

        activeNetwork(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertEquals(NetworkStatus.NO, NetworkStatusHelper.getStatus());

        activeNetwork(mobile(TelephonyManager.NETWORK_TYPE_LTE, "cmnet"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertEquals(NetworkStatus.G4, NetworkStatusHelper.getStatus());
    }

    @Test
    public void mobileSubtypesGiveTheirGeneration() {
        assertEquals(NetworkStatus.EDGE, refresh(mobile(TelephonyManager.NETWORK_TYPE_EDGE, null)));
        assertEquals(NetworkStatus.CDMA, refresh(mobile(TelephonyManager.NETWORK_TYPE_CDMA, null)));
        assertEquals(NetworkStatus.GPRS, refresh(mobile(TelephonyManager.NETWORK_TYPE_1xRTT, null)));
        assertEquals(NetworkStatus.G3, refresh(mobile(TelephonyManager.NETWORK_TYPE_HSPA, null)));
        assertEquals(NetworkStatus.G4, refresh(mobile(TelephonyManager.NETWORK_TYPE_LTE, null)));
    }

    @Test
    public void theAccessPointNameGivesWapOrNetAndOutlastsASwitchToWifi() {
        refresh(mobile(TelephonyManager.NETWORK_TYPE_UMTS, "3gwap"));
        assertEquals("wap", NetworkStatusHelper.getNetworkType());
        refresh(mobile(TelephonyManager.NETWORK_TYPE_UMTS, "uninet"));
        assertEquals("net", NetworkStatusHelper.getNetworkType());
        refresh(mobile(TelephonyManager.NETWORK_TYPE_UMTS, "internet.example"));
        assertEquals("other", NetworkStatusHelper.getNetworkType());

        refresh(mobile(TelephonyManager.NETWORK_TYPE_UMTS, "ctwap"));
        assertEquals(NetworkStatus.WIFI, refresh(wifi()));
        assertEquals("wap", NetworkStatusHelper.getNetworkType());
    }

    @Test
    public void aNetworkThatIsNotAvailableCountsAsNoNetwork() {
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        refresh(wifi());
        assertEquals(NetworkStatus.NO, refresh(down));
    }
}

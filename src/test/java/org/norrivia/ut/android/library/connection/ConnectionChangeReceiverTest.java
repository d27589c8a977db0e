/*
 * Tests ConnectionChangeReceiver by setting the active network on the shadow ConnectivityManager,
 * calling onReceive with a connectivity intent and capturing the first message a temporary
 * listener hears. Each message is "connected networkType"; a null network gives "false null".
 * setNetworkTypes restricts which network types count as connected, but the type name is reported
 * either way.
 */
package org.norrivia.ut.android.library.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The UT library's connectivity receiver: each connectivity broadcast tells its listeners whether
 * the device is connected, and over which network; named network types narrow what counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void activeNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves the device with no active network.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** A connected network with the type name the platform gives it ("WIFI", "MOBILE"). */
    private static NetworkInfo network(int type, int subtype, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is written into the field by reflection; the
        // receiver reports it as the network type.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** Delivers one connectivity broadcast to the receiver and waits until its listener was told. */
    private static String told(ConnectionChangeReceiver receiver, Context context) throws InterruptedException {
        // The receiver may tell its listeners later, so the latch waits up to ten seconds and the
        // assertion fails if the listener is never called.
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> heard = new ArrayList<>();
        ConnectionListener listener = new ConnectionListener() {
            @Override
            public void onConnectionChanged(boolean connected, String networkType) {
                heard.add(connected + " " + networkType);
                done.countDown();
            }
        };
        ConnectionChangeReceiver.getListeners(receiver).add(listener);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Removing the listener leaves the next call's new listener as the only one that records a
        // message.
        ConnectionChangeReceiver.getListeners(receiver).remove(listener);
        return heard.get(0);
    }

    @Test
    public void aConnectivityChangeReachesTheListeners() throws Exception {
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();

        activeNetwork(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI"));
        assertEquals("true WIFI", told(receiver, app));

        activeNetwork(null);
        assertEquals("false null", told(receiver, app));
    }

    @Test
    public void onlyTheNamedNetworkTypesCountAsConnected() throws Exception {
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
        // The lowercase name still matches the platform's "MOBILE", while "WIFI" stays connected
        // but does not count.
        ConnectionChangeReceiver.setNetworkTypes(receiver, new String[] {"mobile"});

        activeNetwork(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI"));
        assertEquals("false WIFI", told(receiver, app));

        activeNetwork(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE"));
        assertEquals("true MOBILE", told(receiver, app));
    }
}

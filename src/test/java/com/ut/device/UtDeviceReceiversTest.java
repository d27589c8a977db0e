/*
 * Exercises the manifest's UT device-identity receivers through ordered broadcasts that require
 * the com.ut.permission.DEVICE_STATE permission. A UT.FoundIT reply with the e, s, d, u, t and S
 * extras is stored only when all parts are present and the checksum computed by DeviceInfoManager
 * matches. While a latch is registered with BFoundIt, a reply releases that latch and is held
 * there instead of being stored. A UT.QueryWhoHasOne query gets a UT.FoundIT answer addressed to
 * its src package, but only when it names a source and the stored identity still passes its
 * checksum. setUp clears the stored identity so that each test starts with none.
 */
package com.ut.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.DeviceInfo;
import unnamed.DeviceInfoManager;

/**
 * The UT device-id receivers the manifest declares: a reply (UT.FoundIT) from another app is kept
 * when its checksum holds, and a query from another app is answered with the kept identity.
 */
@RunWith(RobolectricTestRunner.class)
public class UtDeviceReceiversTest {

    private static final String PERMISSION = "com.ut.permission.DEVICE_STATE";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With the preferences cleared, loadDeviceInfo returns null until a reply is stored.
        app.getSharedPreferences("ut_device_info", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static DeviceInfo identity() {
        DeviceInfo info = new DeviceInfo();
        info.setImei("860000000000001");
        info.setImsi("460000000000001");
        info.setServiceId("svc-1");
        info.setPkn("com.other.app");
        info.setTimestamp(1700000000000L);
        // The checksum covers the fields set above, so a later change to any of them breaks it, as
        // the altered service id and the shifted timestamp below show.
        info.setChecksum(DeviceInfoManager.computeChecksum(info));
        return info;
    }

    private static Intent reply(DeviceInfo info) {
        // Extras: e IMEI, s IMSI, d service id, u package name, t timestamp and S checksum; a
        // query's answer uses the same keys.
        return new Intent("UT.FoundIT").setPackage("com.taobao.tongcheng")
                .putExtra("e", info.getImei()).putExtra("s", info.getImsi())
                .putExtra("d", info.getServiceId()).putExtra("u", info.getPkn())
                .putExtra("t", info.getTimestamp()).putExtra("S", info.getChecksum());
    }

    /**
     * src names the package the answer must be addressed to; a null source leaves the extra out.
     */
    private static Intent query(String src) {
        Intent intent = new Intent("UT.QueryWhoHasOne").setPackage("com.taobao.tongcheng");
        if (src != null) {
            intent.putExtra("src", src);
        }
        return intent;
    }

    /**
     * Idling the main looper runs the receivers before the test inspects the stored identity or
     * the sent broadcasts.
     */
    private void deliver(Intent intent) {
        app.sendOrderedBroadcast(intent, PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the UT.FoundIT broadcasts the app sent, keeping only those addressed to the given
     * package.
     */
    private List<Intent> answersTo(String pkg) {
        List<Intent> out = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("UT.FoundIT".equals(sent.getAction()) && pkg.equals(sent.getPackage())) {
                out.add(sent);
            }
        }
        return out;
    }

    @Test
    public void anotherAppsReplyIsKept() {
        DeviceInfo sent = identity();

        deliver(reply(sent));

        DeviceInfo kept = DeviceInfoManager.loadDeviceInfo(app);
        assertEquals("860000000000001", kept.getImei());
        assertEquals("460000000000001", kept.getImsi());
        assertEquals("svc-1", kept.getServiceId());
        assertEquals("com.other.app", kept.getPkn());
        assertEquals(1700000000000L, kept.getTimestamp());
        assertEquals(sent.getChecksum(), kept.getChecksum());
    }

    @Test
    public void anotherAppsQueryIsAnsweredWithTheKeptIdentity() {
        DeviceInfoManager.saveDeviceInfo(identity(), app);

        deliver(query("com.asking.app"));

        List<Intent> answers = answersTo("com.asking.app");
        assertEquals(1, answers.size());
        Intent answer = answers.get(0);
        assertEquals("860000000000001", answer.getStringExtra("e"));
        assertEquals("460000000000001", answer.getStringExtra("s"));
        assertEquals("svc-1", answer.getStringExtra("d"));
        assertEquals("com.other.app", answer.getStringExtra("u"));
        assertEquals(1700000000000L, answer.getLongExtra("t", 0));
        assertEquals(identity().getChecksum(), answer.getLongExtra("S", 0));
    }

    @Test
    public void aReplyWithAWrongChecksumOrAMissingPartIsNotKept() {
        DeviceInfo forged = identity();
        // Three rejected replies: checksum off by one, service id missing, and timestamp shifted
        // so the checksum no longer fits.
        deliver(reply(forged).putExtra("S", forged.getChecksum() + 1));
        Intent partial = reply(forged);
        partial.removeExtra("d");
        deliver(partial);
        deliver(reply(forged).putExtra("t", forged.getTimestamp() + 1));

        assertNull(DeviceInfoManager.loadDeviceInfo(app));
    }

    @Test
    public void aReplyWhileALookupWaitsReleasesItInsteadOfBeingKept() {
        CountDownLatch waiting = new CountDownLatch(1);
        // Stands for a lookup blocked until some app replies.
        BFoundIt.registerLatch(waiting);

        deliver(reply(identity()));

        assertEquals(0, waiting.getCount());
        assertEquals("svc-1", BFoundIt.getInfo().getServiceId());
        // The reply was handed to the waiting lookup and not stored.
        assertNull(DeviceInfoManager.loadDeviceInfo(app));
        // the next reply, with nobody waiting, is kept
        deliver(reply(identity()));
        assertEquals("svc-1", DeviceInfoManager.loadDeviceInfo(app).getServiceId());
    }

    @Test
    public void aQueryIsLeftUnansweredWithoutASourceOrAnIntactIdentity() {
        DeviceInfoManager.saveDeviceInfo(identity(), app);
        // A query without src has no package to answer.
        deliver(query(null));

        DeviceInfo altered = identity();
        altered.setServiceId("svc-2");
        // The service id changed after the checksum was computed, so the stored identity fails its
        // own check.
        DeviceInfoManager.saveDeviceInfo(altered, app);
        deliver(query("com.asking.app"));

        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(sent.getAction(), !"UT.FoundIT".equals(sent.getAction()));
        }
    }
}

/*
 * Starts a local gateway with one canned answer for mtop.sys.newDeviceId, asks DeviceIdManager for
 * an id on a device with no stored id, and checks that the id, a stored created flag and the
 * synchronous getter all agree. The gateway lives in the AppHost field and is stopped after each
 * test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.taobao.tongcheng.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Empties the "deviceId_store" preferences so no id or created flag from an earlier test
        // makes the device look known.
        RuntimeEnvironment.getApplication().getSharedPreferences("deviceId_store", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Stops the gateway the test started through this host.
        host.stop();
    }

    @Test
    public void aNewDeviceGetsItsIdFromTheServerAndKeepsIt() throws Exception {
        File data = tmp.newFolder("gateway");
        // The answer file holds a list with one entry: params new_device "true" and data device_id
        // "dev-1".
        Files.write(new File(data, "mtop.sys.newDeviceId.json").toPath(),
                "[{\"params\": {\"new_device\": \"true\"}, \"data\": {\"device_id\": \"dev-1\"}}]".getBytes(StandardCharsets.UTF_8));
        host.startGateway(data);
        Context app = RuntimeEnvironment.getApplication();

        // the start-up asks too (before this gateway was up): a pending ask is shared, a finished one asked anew
        String id = DeviceIdManager.getInstance().getDeviceIdAsync(app, "key").get(10, TimeUnit.SECONDS);
        if (id == null) {
            id = DeviceIdManager.getInstance().getDeviceIdAsync(app, "key").get(10, TimeUnit.SECONDS);
        }

        assertEquals("dev-1", id);
        // The store keeps the created flag as the string "1", not as a boolean.
        assertEquals("1", app.getSharedPreferences("deviceId_store", Context.MODE_PRIVATE).getString("deviceId_created", null));
        // Once the asynchronous ask has finished, the synchronous getter gives the same id.
        assertEquals("dev-1", DeviceIdManager.getInstance().getDeviceId(app, "key"));
    }
}

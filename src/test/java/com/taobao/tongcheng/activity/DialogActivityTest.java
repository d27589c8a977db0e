package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.printer.UsbConnectorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The USB failure dialog: retry sends the failed request again, cancel only closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** Forgets the services the app started on its own at launch. */
    private static void drainStartedServices(Application app) {
        while (shadowOf(app).getNextStartedService() != null) {
            // skip
        }
    }

    @Test
    public void retryStartsTheUsbConnectionAgainAndCancelDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        Intent reconnect = new Intent(app, UsbConnectorService.class);
        Intent dialog = new Intent(app, DialogActivity.class).putExtra("intent", reconnect);

        Activity retry = host.start(dialog);
        drainStartedServices(app);
        retry.findViewById(R.id.dialogPositiveButton).performClick();
        assertTrue(retry.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UsbConnectorService.class.getName(), started.getComponent().getClassName());

        Activity cancel = host.start(new Intent(dialog));
        drainStartedServices(app);
        cancel.findViewById(R.id.dialogNegativeButton).performClick();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }
}

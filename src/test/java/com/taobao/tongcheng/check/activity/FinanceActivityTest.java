/*
 * Drives the takings screen under Robolectric with a local gateway and a signed-in shopkeeper,
 * both set up fresh for each test. One test feeds an accounts reply that has figures only for
 * yesterday and checks that a zero amount is shown. The other opens the start date picker,
 * recreates the activity and checks that the picked date reaches the recreated screen.
 */
package com.taobao.tongcheng.check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The shop's takings screen: today's income from the accounts the gateway sends. */
@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {

    /**
     * JUnit gives each test a new folder, so replies stored for one test cannot leak into the
     * next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The host records every activity controller it starts in started, and the recreation test
     * reads its last entry from there.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startGateway(tmp.newFolder("gw"));
        AppHost.signIn("shopkeeper");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A shop with takings only yesterday shows zero for today. */
    @Test
    public void noTakingsTodayShowsZero() throws Exception {
        // The reply holds a yesterday block and no block for today, so the expected figure is
        // ￥0.00 rather than anything built from yesterday's 100 and 20.
        host.answer("mtop.tongcheng.api.shopService.getAccounts", "[{\"data\":{\"yesterday\":"
                + "{\"amount\":\"100\",\"evoucherAmount\":\"20\",\"bookAmount\":\"0\",\"times\":3,\"evoucherTimes\":1}}}]");
        host.start(new Intent(RuntimeEnvironment.getApplication(), FinanceActivity.class));
        Activity screen = host.settle();
        // The activity is passed as the failure message, so a failed run shows which screen ended
        // on top.
        assertTrue(String.valueOf(screen), screen instanceof FinanceActivity);
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("￥0.00"));
    }

    @Test
    public void openDatePickerOutlivesRecreation() {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), FinanceActivity.class));
        host.settle();
        screen.findViewById(R.id.startDatePicker).performClick();
        host.settle();

        // A rotation with the picker open: the fragment manager re-creates the picker itself.
        ActivityController<? extends Activity> controller = host.started.get(host.started.size() - 1);
        controller.recreate();
        host.settle();

        // This is read after the recreation, so the dialog confirmed below is whichever picker is
        // latest at that point.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the button is expected to
        // read 2025-03-14.
        picker.updateDate(2025, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // controller.get() returns the recreated instance, so this fails if the date only reached
        // the destroyed screen.
        assertEquals("2025-03-14", ((Button) controller.get().findViewById(R.id.startDatePicker)).getText().toString());
    }
}

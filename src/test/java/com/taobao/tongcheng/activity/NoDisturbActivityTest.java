/*
 * Tests the quiet-hours screen through what it stores under "if_disturb", "start_time" and
 * "end_time". pick opens a time picker, sets a time and confirms it, settling before and after so
 * posted work runs. The first test reaches the screen from the settings row. The second checks
 * that a value saved on pause can later be switched off and saved again. The third checks that an
 * open picker still works after the activity is re-created.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefUtil;

/** Quiet hours, opened from the settings screen: the switch and the two times. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NoDisturbActivityTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.listAppProcess();
        AppHost.signIn("shopkeeper");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Assumes the latest dialog is the picker this click opened. Pressing the positive button
     * delivers the time as if the user had chosen it, and the settle afterwards lets the label and
     * state update.
     */
    private void pick(Activity screen, int button, int hour, int minute) {
        screen.findViewById(button).performClick();
        host.settle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void quietHoursAreSwitchedOnAndTimed() {
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        host.settle();
        more.findViewById(R.id.more_no_disturb).performClick();
        // settle returns the activity now on top, which should be the quiet-hours screen the row
        // opened.
        Activity screen = host.settle();
        assertTrue(String.valueOf(screen), screen instanceof NoDisturbActivity);

        screen.findViewById(R.id.set_if_open_checkbox).performClick();
        pick(screen, R.id.set_open_time_button, 23, 30);
        // 7 and 5 are stored as "07:05", zero-padded to two digits each, as the assertion below
        // expects.
        pick(screen, R.id.set_close_time_button, 7, 5);
        assertEquals("23:30", ((Button) screen.findViewById(R.id.set_open_time_button)).getText().toString());
        // The stored values are read only after leaving the screen.
        host.back(screen);

        assertTrue(PrefUtil.getBoolean("if_disturb"));
        assertEquals("23:30", PrefUtil.getString("start_time"));
        assertEquals("07:05", PrefUtil.getString("end_time"));
    }

    @Test
    public void switchingOffAfterLeavingOnceIsSaved() {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), NoDisturbActivity.class));
        host.settle();
        // The last controller in host.started belongs to this screen and drives its lifecycle
        // directly.
        ActivityController<? extends Activity> controller = host.started.get(host.started.size() - 1);
        screen.findViewById(R.id.set_if_open_checkbox).performClick();
        // Pausing alone is enough for the switch to be stored as on, before the screen is ever
        // left.
        controller.pause().resume();
        assertTrue(PrefUtil.getBoolean("if_disturb"));

        // A second click turns the switch off after the earlier save. Leaving must store false and
        // not keep the value written on pause.
        screen.findViewById(R.id.set_if_open_checkbox).performClick();
        host.back(screen);

        assertFalse(PrefUtil.getBoolean("if_disturb"));
    }

    @Test
    public void openTimePickerOutlivesRecreation() {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), NoDisturbActivity.class));
        host.settle();
        screen.findViewById(R.id.set_if_open_checkbox).performClick();
        screen.findViewById(R.id.set_open_time_button).performClick();
        host.settle();

        // A rotation with the picker open: the fragment manager re-creates the picker itself.
        ActivityController<? extends Activity> controller = host.started.get(host.started.size() - 1);
        controller.recreate();
        host.settle();

        // After recreate the latest dialog is the picker the fragment manager re-created, not the
        // one shown before.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // controller.get() returns the new activity instance, so the label is read there and not
        // from the destroyed screen.
        assertEquals("22:15", ((Button) controller.get().findViewById(R.id.set_open_time_button)).getText().toString());
    }
}

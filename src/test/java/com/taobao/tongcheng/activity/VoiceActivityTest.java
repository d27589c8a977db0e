/*
 * Opens the voice screen by clicking its row on the settings screen and checks that the four
 * prompt switches are stored where NoDisturbUtil reads them. Order starts on; refund and network
 * are clicked off; cash is never touched and stays on.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.NoDisturbUtil;

/** The four voice prompt switches, opened from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VoiceActivityTest {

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
     * settle returns the now-top activity; the assertion's message prints it if another screen
     * came up.
     */
    private Activity openVoice() {
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        host.settle();
        more.findViewById(R.id.more_voice).performClick();
        Activity voice = host.settle();
        assertTrue(String.valueOf(voice), voice instanceof VoiceActivity);
        return voice;
    }

    @Test
    public void switchesAreStoredWhereTheAlertsReadThem() {
        Activity voice = openVoice();
        assertTrue(((CheckBox) voice.findViewById(R.id.set_if_open_order_checkbox)).isChecked());
        voice.findViewById(R.id.set_if_open_refund_checkbox).performClick();
        voice.findViewById(R.id.set_if_open_network_checkbox).performClick();
        // The stored values are checked only after leaving the screen.
        host.back(voice);

        assertTrue(NoDisturbUtil.isVoiceOrderEnabled());
        assertFalse(NoDisturbUtil.isVoiceRefundEnabled());
        // Cash was never clicked, so it keeps its default of on.
        assertTrue(NoDisturbUtil.isVoiceCashEnabled());
        assertFalse(NoDisturbUtil.isVoiceNetworkEnabled());
    }
}

/*
 * Drives the delivery fee screen under Robolectric against a local gateway. Each case opens the
 * screen with fee and fullFee extras, presses back and reads the result intent the screen set.
 * Each test starts the gateway in a fresh temporary folder and signs in before any screen opens,
 * and stops the host afterwards.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** The delivery fee screen the rules form opens: its modes and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutRuleDeliveryFeeTest {

    /**
     * Gives each test its own gateway folder, which is deleted when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startGateway(tmp.newFolder("gw"));
        // signIn is the shared helper from TakeoutShopTest, so this screen runs under the same
        // seller account as the other takeout tests.
        TakeoutShopTest.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Starts the screen with both amounts as double extras, then settles the host so the screen
     * has set itself up before any view is read.
     */
    private Activity open(double fee, double fullFee) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutRuleDeliveryFeeActivity.class)
                .putExtra("fee", fee).putExtra("fullFee", fullFee);
        Activity screen = host.start(intent);
        host.settle();
        return screen;
    }

    /**
     * A fee with a free-above amount opens on that mode and comes back as it is; choosing "free"
     * hands back no fee and no threshold, whatever the fields hold.
     */
    @Test
    public void opensOnTheModeOfTheAmountsAndHandsBackTheChosenOne() {
        // A fee of 5 with a free-above amount of 30 selects the offset mode, so its check mark is
        // visible and the fixed one is invisible.
        Activity fee = open(5, 30);
        assertEquals(View.VISIBLE, fee.findViewById(R.id.takeout_rule_amount_offset_selected).getVisibility());
        assertEquals(View.INVISIBLE, fee.findViewById(R.id.takeout_rule_amount_fixed_selected).getVisibility());
        // Back is how the screen hands its values over, so the result code and intent are read
        // straight after it.
        fee.onBackPressed();
        Intent result = shadowOf(fee).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fee).getResultCode());
        // A default of -1 makes a missing extra fail the assertion instead of passing as zero.
        assertEquals(5.0, result.getDoubleExtra("fee", -1), 0);
        assertEquals(30.0, result.getDoubleExtra("fullFee", -1), 0);

        // A second screen opened from the same amounts: a click on the free line alone must zero
        // both values, though the fields still hold 5 and 30.
        Activity free = open(5, 30);
        free.findViewById(R.id.takeout_rule_amount_free_line).performClick();
        free.onBackPressed();
        assertEquals(0.0, shadowOf(free).getResultIntent().getDoubleExtra("fee", -1), 0);
        assertEquals(0.0, shadowOf(free).getResultIntent().getDoubleExtra("fullFee", -1), 0);
    }

    /** A charged mode without a fee above zero, or free-above without its amount, is refused. */
    @Test
    public void refusesAChargedModeWithoutItsAmounts() {
        // The screen is opened at zero and the fixed field is set to 0, so the fixed mode has no
        // fee above zero; the refusal toast shows and the screen does not finish.
        Activity fixed = open(0, 0);
        fixed.findViewById(R.id.takeout_rule_amount_fixed_line).performClick();
        ((EditText) fixed.findViewById(R.id.takeout_rule_edit_delivery1)).setText("0");
        fixed.onBackPressed();
        // Settling lets the posted toast reach the shadow before it is read.
        host.settle();
        assertEquals("配送费必须大于零", ShadowToast.getTextOfLatestToast());
        assertFalse(fixed.isFinishing());

        // The offset mode needs both its fee and the free-above amount. With a fee of 4 and an
        // empty amount, the toast is the one about the empty amount, not the one about the fee.
        Activity offset = open(0, 0);
        offset.findViewById(R.id.takeout_rule_amount_offset_line).performClick();
        ((EditText) offset.findViewById(R.id.takeout_rule_edit_delivery2)).setText("4");
        ((EditText) offset.findViewById(R.id.takeout_rule_freeship_amount)).setText("");
        offset.onBackPressed();
        host.settle();
        assertEquals("订单免费配送起始金额不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(offset.isFinishing());
        ((EditText) offset.findViewById(R.id.takeout_rule_freeship_amount)).setText("40");
        // Once the amount is 40, the same back press finishes the screen and hands 40 back as
        // fullFee.
        offset.onBackPressed();
        assertTrue(offset.isFinishing());
        assertEquals(40.0, shadowOf(offset).getResultIntent().getDoubleExtra("fullFee", -1), 0);
    }
}

/*
 * Checks the refund detail screen and provides helpers other refund tests borrow: answer() writes
 * a canned gateway reply file, refund() writes the three refund replies for refund 9001 of buyer
 * 7001 with a chosen status, and refuseWith() drives the refuse dialog. With status 1 a reason of
 * one to fifteen characters refuses the refund and finishes the screen; with status 5 the success
 * text shows and the refuse bar is hidden.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Refund detail (J8): what the seller sees, and refusing a new refund with a reason. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutRefundActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        AppHost.signInSeller("5001");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Writes the reply as UTF-8 into a file named after the API plus ".json", replacing any
     * earlier reply for the same API; the refund list test relies on that replacement between
     * steps.
     */
    static void answer(File dir, String api, String json) throws Exception {
        Files.write(new File(dir, api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void refund(String status) throws Exception {
        refund(data, status);
    }

    /**
     * Static so list tests can write the detail replies into their own folder before opening a
     * refund from a row; refundFee 1250 is expected on screen as ￥12.5, that is 1250 divided by
     * 100.
     */
    static void refund(File data, String status) throws Exception {
        answer(data, "mtop.taobao.IRefundMTopService.queryRefund",
                "[{\"params\":{\"buyerId\":\"7001\",\"refundId\":\"9001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                        + "{\"refundId\":\"9001\",\"refundStatus\":\"" + status + "\",\"refundFee\":\"1250\","
                        + "\"refundReason\":\"Cold noodles\",\"goodsStatus\":\"2\",\"itemTitle\":\"Beef noodles\","
                        + "\"buyerNick\":\"lily\",\"buyerMobilePhone\":\"13800001111\",\"remainedTime\":3600000}}]");
        answer(data, "mtop.taobao.IRefundMTopService.queryRefundMessageList",
                "[{\"params\":{\"refundId\":\"9001\",\"sellerId\":\"5001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                        + "{\"result\":[{\"message\":\"Please refund\",\"userRole\":\"0\"}]}}]");
        // The refuse reply is written for the reason "Already eaten", the text the tests type.
        answer(data, "mtop.taobao.IRefundMTopService.refuseRefund",
                "[{\"params\":{\"buyerId\":\"7001\",\"refundId\":\"9001\",\"refuseReason\":\"Already eaten\"},"
                        + "\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
    }

    /** Opened as TakeoutRefundFragment opens it: the ids as Strings. */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutRefundActivity.class);
        intent.putExtra("refund_id", "9001");
        intent.putExtra("buyer_id", "7001");
        host.start(intent);
        return host.settle();
    }

    private void refuseWith(Activity screen, String reason) {
        refuseWith(host, screen, reason);
    }

    /**
     * Taps the left operation bar button, fills the edit text of the dialog it opens and presses
     * the positive button, then settles so the toast and finishing can be asserted.
     */
    static void refuseWith(AppHost host, Activity screen, String reason) {
        screen.findViewById(R.id.btn_common_operation_bar_left).performClick();
        // The latest dialog is taken to be the one the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = AppHost.editText(dialog.getWindow().getDecorView());
        input.setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void showsNewRefundAndRefusesItWithAReason() throws Exception {
        refund("1");
        Activity screen = open();
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.contains("Beef noodles"));
        assertTrue(texts.contains("￥12.5"));
        assertTrue(texts.contains("Cold noodles"));
        assertTrue(texts.contains("lily"));
        assertTrue(texts.contains("13800001111"));
        assertTrue(texts.contains("Please refund"));

        refuseWith(screen, "Already eaten");

        // The success toast is compared as a literal string, not a resource, and the screen must
        // be finishing after it.
        assertEquals("已拒绝退款", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reasonMustBeOneToFifteenCharacters() throws Exception {
        refund("1");
        Activity screen = open();

        refuseWith(screen, "");
        assertEquals(screen.getString(R.string.refund_cha_count_out_of_min_error), ShadowToast.getTextOfLatestToast());
        // Sixteen characters is one over the limit of fifteen, as the empty string before it is
        // one under the minimum of one.
        refuseWith(screen, "0123456789abcdef");
        assertEquals(screen.getString(R.string.refund_cha_count_out_of_max_error), ShadowToast.getTextOfLatestToast());
        // Neither invalid reason may close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refundNoLongerNewCannotBeRefused() throws Exception {
        refund("5");
        Activity screen = open();

        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.contains(screen.getString(R.string.refund_success_string)));
        // Status 5 is no longer new: the refuse bar must not be visible and its left button must
        // not be shown.
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.takeout_refund_refuse_bar_rl).getVisibility());
        assertFalse(screen.findViewById(R.id.btn_common_operation_bar_left).isShown());
    }
}

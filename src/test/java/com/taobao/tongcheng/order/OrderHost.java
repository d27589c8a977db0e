/*
 * Extends AppHost for the dine-in tests. The constructor starts the gateway on the given folder
 * and signs in user 1001 with an account of type 1. The helpers open the store home, tap views by
 * their text, drive the dialog on top and its date pickers, and deliver activity results. Every
 * helper that acts on the screen ends with settle and returns what settle returns, so a test can
 * chain taps on the returned activity. find and findList search the view tree depth first, and
 * find skips any subtree whose root is not VISIBLE.
 */
package com.taobao.tongcheng.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.AccountTypeEnum;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.order.activity.OrderStoreActivity;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.widget.datetimepicker.DateTimePickerDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import unnamed.AccountManager;
import unnamed.LoginHelper;

/** Dine-in tests' part of the host: a signed-in main account, the store home, taps on texts. */
public class OrderHost extends AppHost {

    /**
     * This is the folder passed to startGateway, kept public so tests can write reply files into
     * it.
     */
    public final File data;

    /**
     * The gateway is started before the sign-in, so the session set here is in place before any
     * screen is opened.
     */
    public OrderHost(File data) throws IOException {
        this.data = data;
        startGateway(data);
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setEcode("ecode-1");
        login.setUserId("1001");
        login.setNick("owner");
        login.setToken("token-1");
        LoginHelper.onLogin(login);
        AccountOption account = new AccountOption();
        account.setAccountType(1);
        AccountManager.getInstance().setAccount(account);
    }

    /** Signs in the dine-in store account the store jobs run as (user 42, an order account in service). */
    public static void signInStoreAccount() {
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setEcode("ecode-1");
        login.setUserId("42");
        login.setNick("owner");
        LoginHelper.onLogin(login);
        AccountOption account = new AccountOption();
        account.setAccountType(AccountTypeEnum.ORDER.type);
        account.setStatus(1);
        AccountManager.getInstance().setAccount(account);
    }

    /** Opens the store home for an open store, as the store list does, and settles. */
    public Activity storeHome(String id, String name) {
        // Status 0 is the store state this helper is meant to open, and the shop travels to
        // OrderStoreActivity as the mShop extra.
        OrderStoreOutput shop = new OrderStoreOutput();
        shop.setId(id);
        shop.setName(name);
        shop.setStatus(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStoreActivity.class);
        intent.putExtra("mShop", shop);
        start(intent);
        return settle();
    }

    /** Taps the first visible view showing text (or its nearest clickable parent), then settles. */
    public Activity tap(Activity activity, String text) {
        // This takes the first match in depth-first order, so the same text in two places always
        // resolves to the earlier view in the tree.
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            // The failure lists every text on the screen, which shows what was there in place of
            // the missing one.
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        View target = v;
        // The search climbs toward the first clickable ancestor. A row of a list or other
        // AdapterView is reached through performItemClick at its position, because the adapter
        // view's item listener handles that tap and not the row's own click. For example, a
        // TextView in a ListView row climbs to the row, whose parent is the ListView, and item
        // click fires at that row's position.
        while (target != null && !target.isClickable()) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return settle();
            }
            // The decor view's parent is not a View, so the climb ends with null at the top of the
            // tree.
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target == null ? v : target).performClick();
        return settle();
    }

    /** Taps a button of the dialog on top (DialogInterface.BUTTON_POSITIVE, ...), then settles. */
    public Activity dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        return settle();
    }

    /** Delivers the finished child's result to the activity that started it, then settles. */
    public Activity result(Activity parent, Activity child) {
        // The child's own intent stands in as the request, followed by whatever result code and
        // data the child set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return settle();
    }

    /** Taps row position of the list in the dialog on top, then settles. */
    public Activity dialogRow(int position) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // position serves both as the child index and as the adapter position, so it must name a
        // row that is on screen, counted from the first visible child.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return settle();
    }

    /**
     * Returns the first ListView found depth first, or null when the tree has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the date(-time) view, sets the picker in the dialog it opens and confirms. */
    public void pickDate(Activity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // month is 1-based here and pickers count from 0. For example, pickDate(a, id, 2025, 3,
        // 14) sets March 14. The date-time dialog also gets a fixed time of 10:00.
        if (dialog instanceof DateTimePickerDialog) {
            ((DateTimePickerDialog) dialog).mDatePicker.updateDate(year, month - 1, day);
            ((DateTimePickerDialog) dialog).mTimePicker.setCurrentHour(10);
            ((DateTimePickerDialog) dialog).mTimePicker.setCurrentMinute(0);
        } else {
            ((DatePickerDialog) dialog).updateDate(year, month - 1, day);
        }
        // The picked values only take effect once the dialog's positive button is tapped.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A view is skipped unless its own visibility is VISIBLE, and a skipped group hides all of its
     * children. contentEquals compares the characters of the view's text, so styled text still
     * matches a plain string.
     */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

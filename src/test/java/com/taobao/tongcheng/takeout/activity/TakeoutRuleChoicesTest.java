package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The older rule choosers the rules screen opens: cash on delivery (TakeoutRuleCashTypeActivity)
 * and the days orders may be placed ahead (TakeoutRuleSupportDayActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutRuleChoicesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        TakeoutShopTest.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The owner accepts cash on delivery and 3 days ahead; the rules screen shows and saves both. */
    @Test
    public void cashAndDaysAheadChosenAndSaved() throws Exception {
        TakeoutShopTest.write(data, "mtop.life.diandian.optionShop", "["
                + "{\"params\":{\"shopId\":\"77\",\"o\":\"0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"areaRange\":\"\"}},"
                + "{\"params\":{\"shopId\":\"77\",\"o\":\"1\",\"cash\":\"1\",\"supportDays\":\"3\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        Activity shop = host.start(TakeoutShopTest.shopIntent(TakeoutShopActivity.class, 77, 1));
        host.settle();
        View row = TakeoutBusinessDataTest.findText(shop.findViewById(R.id.xlistview), shop.getString(R.string.takeout_main_shop_rule));
        ((View) row.getParent()).performClick();
        Activity rules = host.settle();
        assertTrue(String.valueOf(rules), rules instanceof TakeoutRuleActivity);
        ListView list = (ListView) TakeoutBusinessDataTest.findText(rules.getWindow().getDecorView(), "货到付款：未修改").getParent();

        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity cash = host.settle();
        assertTrue(String.valueOf(cash), cash instanceof TakeoutRuleCashTypeActivity);
        // Opened with cash not accepted: that line is ticked.
        assertEquals(View.VISIBLE, cash.findViewById(R.id.takeout_rule_cash_unsupport_selected).getVisibility());
        cash.findViewById(R.id.takeout_rule_cash_line1).performClick();
        assertEquals(View.VISIBLE, cash.findViewById(R.id.takeout_rule_cash_support_selected).getVisibility());
        assertEquals(View.INVISIBLE, cash.findViewById(R.id.takeout_rule_cash_unsupport_selected).getVisibility());
        cash.findViewById(R.id.title_back).performClick();
        assertTrue(cash.isFinishing());
        shadowOf(rules).receiveResult(cash.getIntent(), shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());
        host.settle();
        assertTrue(AppHost.texts(rules).toString(), AppHost.texts(rules).contains("货到付款：支持"));

        list.performItemClick(list.getChildAt(3), 3, 3);
        Activity days = host.settle();
        assertTrue(String.valueOf(days), days instanceof TakeoutRuleSupportDayActivity);
        assertEquals(View.VISIBLE, days.findViewById(R.id.takeout_rule_support1_selected).getVisibility());
        days.findViewById(R.id.takeout_rule_support3_line).performClick();
        assertEquals(View.VISIBLE, days.findViewById(R.id.takeout_rule_support3_selected).getVisibility());
        assertEquals(View.INVISIBLE, days.findViewById(R.id.takeout_rule_support1_selected).getVisibility());
        days.findViewById(R.id.title_back).performClick();
        assertTrue(days.isFinishing());
        shadowOf(rules).receiveResult(days.getIntent(), shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        host.settle();
        assertTrue(AppHost.texts(rules).toString(), AppHost.texts(rules).contains("可预订天数：3天"));

        TakeoutBusinessDataTest.findText(rules.getWindow().getDecorView(), "保存").performClick();
        host.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Reopened, each chooser ticks the value the rules screen holds, and going back keeps it. */
    @Test
    public void choosersStartOnTheHeldValue() throws Exception {
        TakeoutShopTest.write(data, "mtop.life.diandian.optionShop", "["
                + "{\"params\":{\"shopId\":\"77\",\"o\":\"0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"areaRange\":\"\"}}]");
        Activity rules = host.start(TakeoutShopTest.shopIntent(TakeoutRuleActivity.class, 77, 1));
        host.settle();
        ListView list = (ListView) TakeoutBusinessDataTest.findText(rules.getWindow().getDecorView(), "货到付款：未修改").getParent();

        list.performItemClick(list.getChildAt(3), 3, 3);
        Activity days = host.settle();
        days.findViewById(R.id.takeout_rule_support7_line).performClick();
        days.onBackPressed();
        shadowOf(rules).receiveResult(days.getIntent(), shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        host.settle();
        assertTrue(AppHost.texts(rules).toString(), AppHost.texts(rules).contains("可预订天数：7天"));

        list.performItemClick(list.getChildAt(3), 3, 3);
        days = host.settle();
        assertTrue(String.valueOf(days), days instanceof TakeoutRuleSupportDayActivity);
        assertEquals(View.VISIBLE, days.findViewById(R.id.takeout_rule_support7_selected).getVisibility());
        days.onBackPressed();
        shadowOf(rules).receiveResult(days.getIntent(), shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        host.settle();
        assertTrue(AppHost.texts(rules).toString(), AppHost.texts(rules).contains("可预订天数：7天"));
    }
}

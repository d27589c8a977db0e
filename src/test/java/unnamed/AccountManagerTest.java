package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.tongcheng.datalogic.AccountBusinessEnum;
import com.taobao.tongcheng.datalogic.AccountOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import com.taobao.tongcheng.AppHost;

/** The rights rules: which account may open which screen or use which point. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Before
    public void setUp() {
        LoginHelper.onLogout();
        PrefUtil.getPreferences().edit().clear().commit();
    }

    private static AccountManager account(int type, int status, String... auths) {
        AccountOption option = new AccountOption();
        option.setAccountType(type);
        option.setStatus(status);
        option.setAuths(Arrays.asList(auths));
        AccountManager.getInstance().setAccount(option);
        return AccountManager.getInstance();
    }

    @Test
    public void screensByAccountTypeAndRight() {
        // main account: everything; a screen no right names: everyone
        assertTrue(account(1, 1).canAccessClass("TakeoutRuleActivity"));
        assertTrue(account(2, 1).canAccessClass("MoreActivity"));
        // a valid takeout sub-account opens takeout screens, not dine-in ones without the right
        assertTrue(account(3, 1).canAccessClass("TakeoutOrderListActivity"));
        assertFalse(account(3, 1).canAccessClass("OrderCashListActivity"));
        assertTrue(account(3, 1, "tangshi_trademanage").canAccessClass("OrderCashListActivity"));
        // an invalid (status not 1) takeout sub-account needs the right too
        assertFalse(account(3, 0).canAccessClass("TakeoutOrderListActivity"));
        // signed out: nothing
        AccountManager.getInstance().clearAccount();
        assertFalse(AccountManager.getInstance().canAccessClass("MoreActivity"));
    }

    @Test
    public void pointsByAccountTypeAndRight() {
        assertTrue(account(1, 1).canAccessPoint("takeout_itemmanage", AccountBusinessEnum.TAKEOUT));
        assertTrue(account(4, 1).canAccessPoint("tangshi_itemmanage", AccountBusinessEnum.ORDER));
        assertFalse(account(2, 1).canAccessPoint("takeout_itemmanage", AccountBusinessEnum.TAKEOUT));
        assertTrue(account(2, 1, "takeout_itemmanage").canAccessPoint("takeout_itemmanage", AccountBusinessEnum.TAKEOUT));
    }
}

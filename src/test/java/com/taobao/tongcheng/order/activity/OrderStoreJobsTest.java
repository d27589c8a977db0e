package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.IndexActivity;
import com.taobao.tongcheng.type.TabKeyEnum;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.AccountTypeEnum;
import com.taobao.tongcheng.datalogic.LoginOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginHelper;

@RunWith(RobolectricTestRunner.class)
public class OrderStoreJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setEcode("ecode-1");
        login.setUserId("42");
        login.setNick("owner");
        LoginHelper.onLogin(login);
        AccountOption account = new AccountOption();
        account.setAccountType(AccountTypeEnum.ORDER.type);
        AccountManager.getInstance().setAccount(account);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void answer(String api, String json) throws Exception {
        Files.write(new File(data, api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static final String STORES = "[{\"params\":{\"page\":\"1\"},\"data\":{\"total\":\"2\",\"list\":["
            + "{\"id\":\"101\",\"name\":\"West Lake Noodles\",\"address\":\"1 Lake Road\",\"status\":0,\"serveType\":5},"
            + "{\"id\":\"102\",\"name\":\"Hill Tea House\",\"address\":\"9 Hill Street\",\"status\":1,\"serveType\":5}]}}]";

    /** J1+J2: the store list of the main screen, a store opened, closed after the confirmation. */
    @Test
    public void storeListOpensStoreWhichClosesAfterConfirm() throws Exception {
        answer("mtop.dd.localstore.getAdministrableStore", STORES);
        answer("mtop.life.diandian.updateStoreStatus",
                "[{\"params\":{\"storeId\":\"101\",\"option\":\"1\"},\"data\":{\"result\":\"1\"}}]");
        Intent main = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .putExtra("tab", TabKeyEnum.TAB_ORDER_STORE_LIST);
        host.start(main);
        Activity top = host.settle();
        List<String> texts = AppHost.texts(top);
        assertTrue(texts.contains("West Lake Noodles"));
        assertTrue(texts.contains("9 Hill Street"));

        ListView list = top.findViewById(R.id.list_view);
        int row = texts.indexOf("West Lake Noodles") >= 0 ? firstRow(list) : -1;
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Activity store = host.settle();
        assertTrue(store instanceof OrderStoreActivity);
        assertEquals("101", ((OrderStoreActivity) store).mShop.getId());
        assertTrue(AppHost.texts(store).contains(store.getString(R.string.common_store_status_open)));

        store.findViewById(R.id.btn_common_operation_bar_left).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(AppHost.texts(store).contains(store.getString(R.string.common_store_status_close)));
        assertEquals(1, ((OrderStoreActivity) store).mShop.getStatus());
    }

    /** The first store row of the list (after any header rows). */
    private static int firstRow(ListView list) {
        return list.getHeaderViewsCount();
    }
}

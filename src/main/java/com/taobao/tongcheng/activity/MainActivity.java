package com.taobao.tongcheng.activity;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.DrawerAdapter;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.datalogic.AccountAuthEnum;
import com.taobao.tongcheng.datalogic.AccountBusinessEnum;
import com.taobao.tongcheng.datalogic.PopBean;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.fragment.PlanetFragment;
import com.taobao.tongcheng.type.PopKeyEnum;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.util.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.EventPoster;
import unnamed.LoginHelper;

/**
 * Main screen with a side drawer. The drawer lists only the sections the logged-in account may
 * access, and the selected section is shown in a single reused PlanetFragment.
 */
public class MainActivity extends BaseActivity{

    public static final String TAG = "Main";

    private DrawerLayout mDrawerLayout;
    private DrawerAdapter mDrawerAdapter;
    private LinearLayout mLeftDrawer;
    private ListView mDrawerListview;
    private FragmentManager mFragmentManager;
    private List<PopBean> mPopBeanList;
    private Map<PopKeyEnum, PopBean> mPopBeanMap;
    public PlanetFragment mFragment;
    private View mTakeoutShopTV;
    private View mOrderStoreTV;
    /**
     * Key of the section currently on screen. updateStatus reads it to choose between refreshing
     * the visible section and setting a red-dot count on a hidden one.
     */
    private PopKeyEnum mPopPosition = PopKeyEnum.TAKEOUT_ORDER_KEY;
    private StatusReceiver mBroadcastReceiver;

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_main);
        initView();
        initData();
    }

    private void initView() {
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setTitle(getString(R.string.app_name));
        }

        mFragmentManager = getSupportFragmentManager();

        mLeftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        mTakeoutShopTV = findViewById(R.id.msgbox_drawer_item_takeout_shop);
        mOrderStoreTV = findViewById(R.id.msgbox_drawer_item_order_store);
        mDrawerListview = (ListView) findViewById(R.id.msgbox_drawer_listview);
    }

    /**
     * initTabData must run first, because the adapter, the shop/store shortcuts and
     * processExtraData all read mPopBeanList and mPopBeanMap.
     */
    private void initData() {
        initTabData();
        mDrawerAdapter = new DrawerAdapter(this, R.layout.app_activity_drawer, mPopBeanList);
        mDrawerListview.setAdapter(mDrawerAdapter);
        mDrawerListview.setDividerHeight(0);
        mDrawerListview.setOnItemClickListener(new DrawerItemClickListener());

        AppConfig.getObservable().addObserver(
                "INDEX_RED_DOT",
                new Observable.Observer() {
                    @Override
                    public void update(Object o) {
                    }
                },
                true
        );

        // The shop and store entries are only in mPopBeanMap, not in the list. They are reached
        // through these separate views, shown only when the account has them.
        if (mPopBeanMap.containsKey(PopKeyEnum.TAKEOUT_SHOP_KEY)) {
            mTakeoutShopTV.setVisibility(View.VISIBLE);
            mTakeoutShopTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateContentView(mPopBeanMap.get(PopKeyEnum.TAKEOUT_SHOP_KEY));
                }
            });
        } else {
            mTakeoutShopTV.setVisibility(View.GONE);
            mTakeoutShopTV.setOnClickListener(null);
        }
        if (mPopBeanMap.containsKey(PopKeyEnum.ORDER_STORE_KEY)) {
            mOrderStoreTV.setVisibility(View.VISIBLE);
            mOrderStoreTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateContentView(mPopBeanMap.get(PopKeyEnum.ORDER_STORE_KEY));
                }
            });
        } else {
            mOrderStoreTV.setVisibility(View.GONE);
            mOrderStoreTV.setOnClickListener(null);
        }

        processExtraData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processExtraData();
    }

    /**
     * Picks the section to open. An empty "messageItemPosition" extra means the first drawer item.
     * A non-empty one is converted by PopKeyEnum.to. If that yields null, the shop section is
     * tried, then the store section.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        String messageItemPosition = intent.getStringExtra("messageItemPosition");
        PopKeyEnum popKey;
        if (TextUtils.isEmpty(messageItemPosition)) {
            if (CollectionUtils.isEmpty(mPopBeanList)) {
                popKey = null;
            } else {
                popKey = mPopBeanList.get(0).getPopKey();
            }
        } else {
            popKey = PopKeyEnum.to(messageItemPosition);
        }

        if (popKey == null) {
            if (mPopBeanMap.containsKey(PopKeyEnum.TAKEOUT_SHOP_KEY)) {
                popKey = PopKeyEnum.TAKEOUT_SHOP_KEY;
            } else if (mPopBeanMap.containsKey(PopKeyEnum.ORDER_STORE_KEY)) {
                popKey = PopKeyEnum.ORDER_STORE_KEY;
            }
        }

        // If no key is found, the map lookup returns null, so selectItem sends the user to login.
        // Shop and store keys give position -1 because they are not in the list.
        selectItem(popKeyToPosition(popKey), mPopBeanMap.get(popKey));
    }

    /**
     * Linear scan over the drawer list. Returns -1 for any key not listed, including null.
     */
    private int popKeyToPosition(PopKeyEnum popKey) {
        int index = 0;
        for (PopBean popBean : mPopBeanList) {
            if (popBean.getPopKey() == popKey) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered once and only while logged in. The null check stops repeated
        // onResume calls from registering it again. onDestroy unregisters it.
        if (checkUserLogin()) {
            if (mBroadcastReceiver == null) {
                mBroadcastReceiver = new StatusReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.taobao.tongcheng.message.service");
                registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    /**
     * Receives new-message broadcasts carrying "msgType" and an Integer "count".
     */
    class StatusReceiver extends BroadcastReceiver {

        private StatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            // Missing extras, or a "count" that is absent or not an Integer, throws here. The
            // exception is caught and printed, so such a broadcast is ignored.
            try {
                if (intent != null && intent.getExtras().size() > 0) {
                    extras = intent.getExtras();
                    if (extras != null) {
                        String msgType = (String) extras.get("msgType");
                        int count = (Integer) extras.get("count");
                        // Zero or negative counts never reach the red dot.
                        if (count <= 0) return;
                        updateStatus(msgType, count);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * StatusBar上的消息更新红点处理
     *
     * @param msgType 消息类型
     * @param count   红点数字
     */
    private void updateStatus(String msgType, int count) {

        // The same rule holds for each message type. If that section is on screen, it is asked to
        // refresh and no badge is set. Otherwise its bean gets the count and the drawer is
        // redrawn. Types whose section the account lacks are dropped.
        if (StringUtils.equals(msgType, "unConfirmOrder") && mPopBeanMap.containsKey(PopKeyEnum.TAKEOUT_ORDER_KEY)) {

            if (PopKeyEnum.TAKEOUT_ORDER_KEY == mPopPosition) {
                EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_UNCONFIRM_ORDER);
            } else {
                mPopBeanMap.get(PopKeyEnum.TAKEOUT_ORDER_KEY).setPopStatus(count);
                updateDrawer();
            }

        } else if (StringUtils.equals(msgType, "refundOrder") && mPopBeanMap.containsKey(PopKeyEnum.TAKEOUT_REFUND_KEY)) {
            if (PopKeyEnum.TAKEOUT_REFUND_KEY == mPopPosition) {
                EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_REFUND);
            } else {
                mPopBeanMap.get(PopKeyEnum.TAKEOUT_REFUND_KEY).setPopStatus(count);
                updateDrawer();
            }
        } else if (StringUtils.equals(msgType, "payedOrder")&& mPopBeanMap.containsKey(PopKeyEnum.ORDER_CASH_KEY)) {
            if (PopKeyEnum.ORDER_CASH_KEY == mPopPosition) {
                EventPoster.postRefresh(RefreshTypeEnum.ORDER_CASH);
            } else {
                mPopBeanMap.get(PopKeyEnum.ORDER_CASH_KEY).setPopStatus(count);
                updateDrawer();
            }
        }
    }

    private void updateDrawer() {
        mDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * 视图跳转 & Drawer消失
     *
     * @param position drawer的position
     * @param popBean  向新视图传的参数
     */
    private void selectItem(int position, PopBean popBean) {

        if (popBean == null) {
            MessageUtils.showToast(getString(R.string.user_no_auth));
            LoginHelper.gotoLogin(this);
            finish();
        } else {
            // Only positions above 0 are marked checked. This also skips the -1 returned for
            // entries outside the list.
            if (position > 0) {
                mDrawerListview.setItemChecked(position, true);
            }
            // Opening a section clears its badge by setting the status to -1, so a later count > 0
            // check treats it as read.
            if (popBean != null && popBean.getPopStatus() > 0) {
                popBean.setPopStatus(-1);
                updateDrawer();
            }
            updateContentView(popBean);
        }

    }

    private void updateContentView(PopBean popBean) {
        // update the main content by replacing fragments
        mDrawerLayout.closeDrawer(mLeftDrawer);
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(popBean.getPopName());
        }
        // Updated before the fragment switch, so broadcasts arriving from now on see the new
        // section as visible.
        mPopPosition = popBean.getPopKey();
        // The fragment is created and attached only once. Later selections reuse it through
        // refreshFragment instead of another transaction. commitAllowingStateLoss lets the first
        // attach still go through if it happens after state was saved.
        if (mFragment == null) {
            mFragment = PlanetFragment.newInstance(popBean.getPopKey());
            mFragmentManager.beginTransaction().replace(R.id.content_frame, mFragment).commitAllowingStateLoss();
        } else {
            mFragment.refreshFragment(popBean.getPopKey());
        }
    }

    /**
     * Order of list additions sets the drawer order and the default section, which is the first
     * list item. Shop and store beans go only into the map, so they never appear as drawer rows.
     */
    private void initTabData() {
        mPopBeanMap = new HashMap<PopKeyEnum, PopBean>();
        mPopBeanList = new ArrayList<PopBean>();

        //外卖订单
        if (AccountManager.getInstance().canAccessPoint(
                AccountAuthEnum.TAKEOUT_ORDERMANAGE.authValue,
                AccountBusinessEnum.TAKEOUT)) {
            // The order and refund sections share one permission check and are always added
            // together.
            PopBean takeoutOrderPopBean = new PopBean();
            takeoutOrderPopBean.setResId(R.drawable.msgbox_takeout_order);
            takeoutOrderPopBean.setPopName(getString(R.string.msgbox_takeout_order));
            takeoutOrderPopBean.setPopKey(PopKeyEnum.TAKEOUT_ORDER_KEY);
            mPopBeanMap.put(PopKeyEnum.TAKEOUT_ORDER_KEY, takeoutOrderPopBean);
            mPopBeanList.add(takeoutOrderPopBean);
            //退款订单
            PopBean takeoutRefundPopBean = new PopBean();
            takeoutRefundPopBean.setResId(R.drawable.msgbox_takeout_refund);
            takeoutRefundPopBean.setPopName(getString(R.string.msgbox_takeout_refund));
            takeoutRefundPopBean.setPopKey(PopKeyEnum.TAKEOUT_REFUND_KEY);
            mPopBeanMap.put(PopKeyEnum.TAKEOUT_REFUND_KEY, takeoutRefundPopBean);
            mPopBeanList.add(takeoutRefundPopBean);

        }

        //店铺管理
        if (AccountManager.getInstance().isMainOrTakeoutAccount()) {
            PopBean takeoutShopPopBean = new PopBean();
            takeoutShopPopBean.setPopName(getString(R.string.msgbox_takeout_shop));
            takeoutShopPopBean.setPopKey(PopKeyEnum.TAKEOUT_SHOP_KEY);
            mPopBeanMap.put(PopKeyEnum.TAKEOUT_SHOP_KEY, takeoutShopPopBean);
        }

        //收银订单
        if (AccountManager.getInstance().canAccessPoint(
                AccountAuthEnum.TANGSHI_TRADEMANAGE.authValue,
                AccountBusinessEnum.ORDER)) {
            PopBean orderCashPopBean = new PopBean();
            orderCashPopBean.setResId(R.drawable.msgbox_order_cash);
            orderCashPopBean.setPopName(getString(R.string.msgbox_order_cash));
            orderCashPopBean.setPopKey(PopKeyEnum.ORDER_CASH_KEY);
            mPopBeanMap.put(PopKeyEnum.ORDER_CASH_KEY, orderCashPopBean);
            mPopBeanList.add(orderCashPopBean);
        }

        //店铺总览
        if (AccountManager.getInstance().isMainOrOrderAccount()) {
            PopBean orderStorePopBean = new PopBean();
            orderStorePopBean.setPopName(getString(R.string.msgbox_order_shop));
            orderStorePopBean.setPopKey(PopKeyEnum.ORDER_STORE_KEY);
            mPopBeanMap.put(PopKeyEnum.ORDER_STORE_KEY, orderStorePopBean);
        }
    }

    @Override
    public void onNewLoginFailed() {
        finish();
    }

    /**
     * Removes the receiver and the "INDEX_RED_DOT" observer added in initData, so neither outlives
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDrawerListview != null) {
            mDrawerListview.setOnItemClickListener(null);
            mDrawerListview = null;
        }
        mDrawerLayout = null;
        mDrawerAdapter = null;
        mFragmentManager = null;
        if (mPopBeanMap != null) {
            mPopBeanMap.clear();
            mPopBeanMap = null;
        }
        mPopBeanList = null;
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        AppConfig.getObservable().deleteObserver("INDEX_RED_DOT");
        mFragment = null;
    }

    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // Back is consumed here. exitBy2Click decides whether to leave.
            case KeyEvent.KEYCODE_BACK:
                // 退出
                exitBy2Click();
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zg_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_setting:
                //设置
                startActivity(new Intent(this, MoreActivity.class));
                break;
            case android.R.id.home:
                // 切换侧边栏
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;

        }
        return ret;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        private DrawerItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Adapter rows are the PopBeans from mPopBeanList, so the position maps straight to a
            // bean.
            PopBean popBean = (PopBean) parent.getItemAtPosition(position);
            selectItem(position, popBean);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration nc) {
        super.onConfigurationChanged(nc);
    }
}

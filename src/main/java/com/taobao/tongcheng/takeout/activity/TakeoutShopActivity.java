/*
 * Shows one takeout shop's main page: its open, closed or resting status, three main action tiles
 * and a list of further menu entries. onCreate reads the shop from the "mShop" extra and stops on
 * any failure. Otherwise initView builds the views, icons and list adapter and draws the status,
 * and initData attaches this activity as listener to a new TakeoutStoreBusiness. Clicks reach
 * ShopActionClickListener and ShopItemClickListener, each holding this activity, and list keys are
 * handled in parseItemClick. When an open, close or rest request succeeds, onSuccess updates
 * mIsOpen and mStatusFlag and redraws through doRefreshView.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.takeout.adapter.TakeoutShopAdapter;
import com.taobao.tongcheng.takeout.business.TakeoutStoreBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.xlistview.ShowAllListView;

import java.io.Serializable;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import unnamed.EventPoster;
import unnamed.LogUtils;
import unnamed.MenuRegistry;
import unnamed.ShopActionClickListener;
import unnamed.ShopItemClickListener;

/**
 * Description: 外卖商家Activity
 */
public class TakeoutShopActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    @Override
    protected String getPageName() {
        return "TakeoutShop";
    }

    private static final String TAG = "TakeoutShop";

    /**
     * Keys passed to MenuRegistry.addMenuItem and matched in parseItemClick.
     */
    private static final int KEY_ORDER_MANAGER = 1;

    private static final int KEY_REFUND_MANAGER = 2;

    private static final int KEY_ITEM_MANAGER = 3;

    private static final int KEY_RULE_MANAGER = 6;

    private static final int KEY_MORE = 7;

    private static final int KEY_BUSINESS_DATA = 8;

    /**
     * Icons for the three main tiles. initView loads them, doRefreshView swaps them by status and
     * onDestroy releases them.
     */
    Drawable orderEnable;

    Drawable refundEnable;

    Drawable itemEnable;

    Drawable orderDisable;

    Drawable refundDisable;

    Drawable itemDisable;

    /**
     * Values of mIsOpen, taken from the shop and changed by onSuccess.
     */
    private static final int STATUS_CLOSE = 0;

    private static final int STATUS_OPEN = 1;

    private static final int STATUS_REST = 5;

    //商家营业状态
    private boolean mStatusFlag;

    //底部导航栏
    private TextView mStatusTextView;

    private Button mCloseButton;

    private Button mSleepButton;

    //主操作
    private TextView mOrderTextView;

    private TextView mRefundTextView;

    private TextView mItemTextView;

    //公共Adapter
    private TakeoutShopAdapter mTakeoutShopAdapter;

    private MenuRegistry menuContainer;

    /**
     * Public, like mBusiness and mIsOpen, so code outside this class can reach them. mShop stays
     * null if the extra was missing.
     */
    public TakeoutShopOutput mShop;

    //网络请求
    public TakeoutStoreBusiness mBusiness;

    /**
     * Stays STATUS_CLOSE when onCreate fails before reading the shop.
     */
    public int mIsOpen = STATUS_CLOSE;

    /**
     * Field initializers run at construction, before onCreate, so both listeners hold this
     * activity from the start. One listener serves all five buttons and tiles.
     */
    View.OnClickListener listener = new ShopActionClickListener(this);

    ShowAllListView.OnItemClickListener onListItemClickListener = new ShopItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_activity_store_main);
        try {
            // Each failure shows an error and returns before initView, so no views, adapter or
            // request object are set up and the listeners are never attached.
            if (!getIntent().hasExtra("mShop")) {
                showError(getString(R.string.zg_param_error));
                return;
            }
            mShop = (TakeoutShopOutput) getIntent().getSerializableExtra("mShop");
            if (mShop == null) {
                showError(getString(R.string.zg_param_error));
                return;
            }
            showActionBar(TextUtils.isEmpty(mShop.getName()) ? getString(R.string.takeout_shop) : mShop.getName());
            mIsOpen = mShop.getIsOpen();
            // mStatusFlag is true only for STATUS_OPEN; resting counts as not open.
            mStatusFlag = (mIsOpen == STATUS_OPEN);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
            showError(getString(R.string.zg_param_error));
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the request object and drops it together with the icons and
        // menu.
        if (mBusiness != null) {
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
        orderEnable = null;
        refundEnable = null;
        itemEnable = null;
        orderDisable = null;
        refundDisable = null;
        itemDisable = null;
        menuContainer = null;
    }

    private void initData() {
        //异步请求
        mBusiness = new TakeoutStoreBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);

    }

    private void initView() {
        //主功能项目
        mOrderTextView = (TextView) findViewById(R.id.takeout_store_main_order);
        mRefundTextView = (TextView) findViewById(R.id.takeout_store_main_refund);
        mItemTextView = (TextView) findViewById(R.id.takeout_store_main_item);
        // The order tile keeps its layout text; the refund and item tiles get their labels here.
        mRefundTextView.setText(getString(R.string.takeout_main_refund));
        mItemTextView.setText(getString(R.string.takeout_main_item));
        mStatusTextView = (TextView) findViewById(R.id.common_operation_status_text);
        mCloseButton = (Button) findViewById(R.id.btn_common_operation_bar_left);
        mSleepButton = (Button) findViewById(R.id.btn_common_operation_bar_right);

        //获取按钮
        orderEnable = getResources().getDrawable(R.drawable.takeout_main_order);
        refundEnable = getResources().getDrawable(R.drawable.takeout_main_refund);
        itemEnable = getResources().getDrawable(R.drawable.takeout_main_item);
        orderDisable = getResources().getDrawable(R.drawable.takeout_icon_order_disable);
        refundDisable = getResources().getDrawable(R.drawable.takeout_icon_refund_disable);
        itemDisable = getResources().getDrawable(R.drawable.takeout_icon_item_disable);

        mOrderTextView.setOnClickListener(listener);
        mRefundTextView.setOnClickListener(listener);
        mItemTextView.setOnClickListener(listener);
        mCloseButton.setOnClickListener(listener);
        mSleepButton.setOnClickListener(listener);

        //底部功能列表
        menuContainer = new MenuRegistry();
        menuContainer.addMenuItem(KEY_ORDER_MANAGER, getString(R.string.takeout_main_order_manage), R.drawable.takeout_main_order, R.drawable.takeout_icon_order_disable);
        menuContainer.addMenuItem(KEY_REFUND_MANAGER, getString(R.string.takeout_main_refund), R.drawable.takeout_main_refund, R.drawable.takeout_icon_refund_disable);
        menuContainer.addMenuItem(KEY_ITEM_MANAGER, getString(R.string.takeout_main_item), R.drawable.takeout_main_item, R.drawable.takeout_icon_item_disable);
        menuContainer.addMenuItem(KEY_RULE_MANAGER, getString(R.string.takeout_main_shop_rule), R.drawable.takeout_shop_rule, R.drawable.takeout_shop_rule_disable);
        menuContainer.addMenuItem(KEY_BUSINESS_DATA, getString(R.string.takeout_main_shop_statistic), R.drawable.takeout_shop_statistic, R.drawable.takeout_shop_statistic_disable);

        // The adapter receives the items MenuRegistry returns for the rule and statistics keys
        // plus the open flag; doRefreshView later updates that flag.
        mTakeoutShopAdapter = new TakeoutShopAdapter(this, R.layout.app_store_item, menuContainer.getMenuItems(KEY_RULE_MANAGER, KEY_BUSINESS_DATA), mStatusFlag);

        ShowAllListView mListView = (ShowAllListView) findViewById(R.id.xlistview);

        mListView.setAdapter(mTakeoutShopAdapter);
        mListView.setOnItemClickListener(onListItemClickListener);
        mListView.setSelectorResId(R.drawable.check_list_selector);

        //刷新一下界面
        doRefreshView();
    }

    /**
     * Redraws the status bar and tile icons from mIsOpen. It must run after initView, since it
     * uses the adapter and views created there.
     */
    public void doRefreshView() {
        //营业状态TextView显示
        if (mIsOpen == STATUS_CLOSE) {
            // Closed and resting both show only the open button; resting differs only in the
            // status text.
            mStatusTextView.setText(getResources().getText(R.string.common_store_status_close));
            mCloseButton.setBackgroundResource(R.drawable.btn_common_operation_blue);
            mCloseButton.setText(getResources().getText(R.string.common_store_press_open));
            mCloseButton.setVisibility(View.VISIBLE);
            mSleepButton.setVisibility(View.GONE);
        } else if (mIsOpen == STATUS_REST) {
            mStatusTextView.setText(getResources().getText(R.string.takeout_store_status_sleep));
            mCloseButton.setBackgroundResource(R.drawable.btn_common_operation_blue);
            mCloseButton.setText(getResources().getText(R.string.common_store_press_open));
            mCloseButton.setVisibility(View.VISIBLE);
            mSleepButton.setVisibility(View.GONE);
        } else {
            // Any value other than 0 or 5 lands here, with enabled icons, open text and both the
            // close and sleep buttons. A value other than 1, such as 3, then gets the disabled
            // icons from the block below, so only 1 keeps them enabled.
            mOrderTextView.setCompoundDrawablesWithIntrinsicBounds(null, orderEnable, null, null);
            mItemTextView.setCompoundDrawablesWithIntrinsicBounds(null, itemEnable, null, null);
            mRefundTextView.setCompoundDrawablesWithIntrinsicBounds(null, refundEnable, null, null);
            mStatusTextView.setText(getResources().getText(R.string.common_store_status_open));
            mCloseButton.setBackgroundResource(R.drawable.btn_common_operation_gray);
            mCloseButton.setText(getResources().getText(R.string.common_store_press_close));
            mSleepButton.setText(getResources().getText(R.string.common_store_press_sleep));
            mCloseButton.setVisibility(View.VISIBLE);
            mSleepButton.setVisibility(View.VISIBLE);
        }

        //主操作按钮禁用显示
        if (mIsOpen != STATUS_OPEN) {
            // Runs after the branch above and overrides its icons for every status other than
            // open.
            mOrderTextView.setCompoundDrawablesWithIntrinsicBounds(null, orderDisable, null, null);
            mRefundTextView.setCompoundDrawablesWithIntrinsicBounds(null, refundDisable, null, null);
            mItemTextView.setCompoundDrawablesWithIntrinsicBounds(null, itemDisable, null, null);
        }

        // Passes the current flag to the list adapter and redraws the list.
        mTakeoutShopAdapter.updateStoreStatus(mStatusFlag);
        mTakeoutShopAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object arg1, int key, ApiID apiID, MtopResponse error) {
        // Only the three status requests are handled; responseErrorHandle gets the error response
        // and request object, with true as the third argument.
        switch (key) {
            case TakeoutStoreBusiness.s_STORE_OPEN_SHOP:
            case TakeoutStoreBusiness.s_STORE_CLOSE_SHOP:
            case TakeoutStoreBusiness.s_STORE_REST_SHOP:
                responseErrorHandle(error, remoteBusiness, true);
                break;
        }
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object arg1, int key, Object obj) {
        // Finishes the request and hides progress before inspecting the result, so a null result
        // still clears the progress indicator.
        requestFinished();
        hideRequestProgress();
        if (obj == null) {
            MessageUtils.showToast(getString(R.string.zg_no_data));
        } else {
            // The result is cast to String. Only the text "SUCCESS" counts as success; anything
            // else shows the generic failure toast and leaves the status unchanged.
            String result = (String) obj;
            switch (key) {
                case TakeoutStoreBusiness.s_STORE_CLOSE_SHOP:
                case TakeoutStoreBusiness.s_STORE_REST_SHOP:
                case TakeoutStoreBusiness.s_STORE_OPEN_SHOP:
                    // On "SUCCESS", mIsOpen is set first, then a refresh event for the takeout
                    // store list is posted. Next mStatusFlag is derived from mIsOpen and
                    // doRefreshView redraws. The flag must follow mIsOpen, or the list adapter
                    // would get the old status.
                    if ("SUCCESS".equals(result)) {
                        //更改状态
                        if (key == TakeoutStoreBusiness.s_STORE_CLOSE_SHOP) {
                            mIsOpen = STATUS_CLOSE;
                            MessageUtils.showToast(getString(R.string.takeout_store_close_succ));
                        } else if (key == TakeoutStoreBusiness.s_STORE_REST_SHOP) {
                            mIsOpen = STATUS_REST;
                            MessageUtils.showToast(getString(R.string.action_restshop_success));
                        } else {
                            // Any success key other than close or rest is the open request.
                            mIsOpen = STATUS_OPEN;
                            MessageUtils.showToast(getString(R.string.takeout_store_open_succ));
                        }
                        //触发外卖商家列表自动刷新
                        EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_STORE_LIST);
                        //改变营业状态颜色
                        mStatusFlag = (mIsOpen == STATUS_OPEN);
                        //底部操作按钮变色
                        doRefreshView();
                    } else {
                        MessageUtils.showToast(getString(R.string.common_store_option_error));
                    }
                    break;
            }
        }
    }

    /**
     * Handles only the business-data and rule keys; other keys do nothing. Business data gets the
     * whole shop under "mShop", while the rule page gets only the shop id under "shopid".
     */
    public final void parseItemClick(int actionKey) {
        switch (actionKey) {
            case KEY_BUSINESS_DATA: {
                startShopActivity(TakeoutBusinessDataActivity.class, mShop);
                break;
            }
            case KEY_RULE_MANAGER: {
                final Intent intent = new Intent(this, TakeoutRuleActivity.class);
                intent.putExtra("shopid", mShop.getShopId());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Starts clazz with data under the same "mShop" key that onCreate reads.
     */
    public void startShopActivity(Class<?> clazz, Serializable data) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("mShop", data);
        startActivity(intent);
    }
}

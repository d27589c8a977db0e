/*
 * Shows the home page for one takeout shop, which the launching intent supplies: a grid and a list
 * of menu entries, an open/closed status image, a refresh button and a banner. onCreate registers
 * the menu items in a MenuRegistry and splits them between a grid adapter (orders, refunds,
 * dishes, new dish) and a list adapter (categories, rules, report). It also wires click listeners
 * built with this activity, while parseItemClick maps a menu key to the page it opens. Remote
 * calls go through TakeoutStoreBusiness with this activity as the listener. onSuccess updates the
 * shared isOpening and mCurrentOrderCount fields, notifies observers and calls doRefreshView,
 * whose adapter refresh redraws the icons in enabled or disabled form along with the order badge.
 */
package com.taobao.tongcheng.takeout.activity;

import com.taobao.tongcheng.util.MessageUtils;
import unnamed.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.business.TakeoutStoreBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.widget.gridview.NoScrollGridView;
import com.taobao.tongcheng.widget.xlistview.ShowAllListView;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BannerManager;
import unnamed.LogUtils;
import unnamed.GridMenuClickListener;
import unnamed.ListMenuClickListener;
import unnamed.RefreshClickListener;
import unnamed.ShopStatusClickListener;
import unnamed.MenuRegistry;

/**
 * 外卖店铺管理操做
 */
public class TakeoutStoreActivity extends BaseActivity implements IRemoteBusinessRequestListener {

    /**
     * Returned by getPageName as this page's name.
     */
    private static final String TAG = "TakeoutStore";

    /**
     * 营业中状态
     */
    private static final int STATUS_OPENING = 0;

    private GridMenuAdapter mGridMenuAdapter;

    private ListMenuAdapter mListMenuAdapter;

	/**
	 * Shop read from the launching intent in onCreate; passed on under the "mShop" extra to each
	 * page the menu or a setup result opens, except the refund list.
	 */
	public TakeoutShopOutput mShop;

    private ImageView statusIV;

    private ImageView statusTipsIV;

    /**
     * Cached from mShop in onCreate; onResume requests the order count only while it is above
     * zero.
     */
    private long mShopId;

    private Resources mResources = null;

    private Button mImageButton;

    public TakeoutStoreBusiness mBusiness;

    /**
     * Pending order count from the last s_STORE_COUNT result, read by the grid adapter for the
     * badge and sent in notifyObserver; it starts at 0, so no badge shows until a count arrives.
     */
    private int mCurrentOrderCount = 0;
    
    /**
     * Set from getIsOpen() > 0 in onCreate and changed only by a "SUCCESS" open or close result;
     * it picks each menu icon's enabled or disabled drawable and both status images.
     */
    public boolean isOpening = false;

    /**
     * Keys given to MenuRegistry.addMenuItem and handled in parseItemClick; KEY_MORE is not
     * registered in onCreate.
     */
    private static final int KEY_ORDER_MANAGER = 1; // 订单管理
    private static final int KEY_REFUND_MANAGER = 2; // 退款管理
    private static final int KEY_ITEM_MANAGER = 3; // 菜品管理
    private static final int KEY_ITEM_ADD = 4; // 新增商品
    private static final int KEY_CATEGORY_MANAGER = 5; // 分类管理
    private static final int KEY_RULE_MANAGER = 6; // 营业规则
    private static final int KEY_MORE = 7; // 更多
    private static final int KEY_BUSINESS_DATA = 8; // 营业数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_store_main);
        showActionBar("外卖店铺");
        mResources = getResources();
		// The launching intent must carry a TakeoutShopOutput under "mShop"; the next lines read
		// from it without a null check.
		mShop = (TakeoutShopOutput) getIntent().getSerializableExtra("mShop");
        mShopId = mShop.getShopId();
        isOpening = mShop.getIsOpen() > 0;
        // Results of every request made through mBusiness come back to this activity's onSuccess
        // or onError.
        mBusiness = new TakeoutStoreBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        // Each item is registered with its key, title, and an enabled and a disabled drawable; the
        // adapters choose between the two by isOpening.
        MenuRegistry adapter = new MenuRegistry();
        adapter.addMenuItem(KEY_ORDER_MANAGER, "订单管理", R.drawable.takeout_icon_order, R.drawable.takeout_icon_order_off);
        adapter.addMenuItem(KEY_REFUND_MANAGER, "退款记录", R.drawable.takeout_icon_refund, R.drawable.takeout_icon_refund_off);
        adapter.addMenuItem(KEY_ITEM_MANAGER, "菜品管理", R.drawable.takeout_icon_item, R.drawable.takeout_icon_item_off);
        adapter.addMenuItem(KEY_ITEM_ADD, "新增菜品", R.drawable.takeout_icon_item_add, R.drawable.takeout_icon_item_add_off);
        adapter.addMenuItem(KEY_CATEGORY_MANAGER, "分类管理", R.drawable.order_icon_category, R.drawable.order_icon_category_off);
        adapter.addMenuItem(KEY_RULE_MANAGER, "营业规则", R.drawable.order_icon_notice, R.drawable.order_icon_notice_off);
        adapter.addMenuItem(KEY_BUSINESS_DATA, "营业报表", R.drawable.icon_data, R.drawable.icon_data_off);
        // The first four keys feed the grid and the other three feed the list; the grid draws its
        // order badge only on its first cell.
        mGridMenuAdapter = new GridMenuAdapter(this, adapter.getMenuItems(KEY_ORDER_MANAGER, KEY_REFUND_MANAGER,
                KEY_ITEM_MANAGER, KEY_ITEM_ADD));
        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.gridview);
        gridView.setAdapter(mGridMenuAdapter);
        gridView.setOnItemClickListener(onGridItemClickListener);
        // ColorDrawable(0) is fully transparent, so pressed cells show no selector highlight.
        gridView.setSelector(new ColorDrawable(0));
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field holds, so
        // AT_MOST with it lets the grid report the full height of all its rows.
        gridView.measure(gridView.getMeasuredWidth(), View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST));

        mListMenuAdapter = new ListMenuAdapter(this, adapter.getMenuItems(KEY_CATEGORY_MANAGER, KEY_RULE_MANAGER, KEY_BUSINESS_DATA));
        final ShowAllListView xlistView = (ShowAllListView) findViewById(R.id.xlistview);
        xlistView.setAdapter(mListMenuAdapter);
        xlistView.setOnItemClickListener(onListItemClickListener);

        statusTipsIV = (ImageView) findViewById(R.id.shop_status_tips_iv);
        statusIV = (ImageView) findViewById(R.id.shop_status_iv);
        statusIV.setOnClickListener(statusChangeClickListener);
        // The shared title action button is shown and reused as this page's refresh button.
        mImageButton = (Button) findViewById(R.id.title_action);
        mImageButton.setVisibility(View.VISIBLE);
        mImageButton.setText("刷新");
        mImageButton.setOnClickListener(new RefreshClickListener(this));
        // Paints the status images from the initial isOpening before any remote result arrives.
        doRefreshView();
        
        showBannerView();
    }
    
    void showBannerView() {
        LinearLayout bannerView = (LinearLayout) findViewById(R.id.bannerView);
        BannerManager.getInstance().showBanner(this, bannerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The answer arrives in onSuccess as s_STORE_COUNT, which stores the count, notifies
        // observers and refreshes; it is sent on every resume so the badge follows new orders.
        if (mShop != null && mShopId > 0) {
            // 请求订单数
            mBusiness.getOrderCount(mShopId, 1);
        }
    }

    // 通知角标数更新
    private void notifyObserver() {
        // Observers get a two-element array, the open flag and then the count; an open shop with 5
        // pending orders sends {1, 5}.
        AppConfig.getObservable().notifyObservers("TAKEOUT_SHOP", new int[] { isOpening ? 1 : 0, mCurrentOrderCount });
    }

    /**
     * 刷新view显示
     */
    void doRefreshView() {
        // statusIV takes the drawable of the current state, while the tips image takes the one
        // named for the other state.
        statusTipsIV.setImageResource(isOpening ? R.drawable.business_bootstrap_state_close
                : R.drawable.business_bootstrap_state_open);
        statusIV.setImageResource(isOpening ? R.drawable.bg_takeout_shop_status_open
                : R.drawable.bg_takeout_shop_status_close);
        // Redrawing both adapters makes getView read isOpening and mCurrentOrderCount again, so
        // the icons and badge follow the latest state.
        mGridMenuAdapter.notifyDataSetChanged();
        mListMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(RemoteBusiness businessObj, Object businessData, int error, ApiID apiID, MtopResponse apiResult) {
        // An invalid session queues the request and signs in again (the base retryRequest resends
        // it); otherwise only the error description is shown.
        if (isSidError(apiResult)) {
            addRetry(businessObj);
            retryLogin();
        } else {
            MessageUtils.showToast(apiResult.getRetMsg());
        }
    }

    @Override
    public void onSuccess(RemoteBusiness businessObj, Object businessData, int flag, Object outputDatas) {

        switch (flag) {
            case TakeoutStoreBusiness.s_STORE_COUNT:
                mCurrentOrderCount = (Integer) outputDatas;
                // A negative count skips the observer notification, but the view is refreshed
                // either way; getView shows a badge only for counts above zero.
                if (mCurrentOrderCount >= 0) {
                    notifyObserver();
                }
                doRefreshView();
                break;
            case TakeoutStoreBusiness.s_STORE_OPEN_SHOP:
            case TakeoutStoreBusiness.s_STORE_CLOSE_SHOP:
                // Open and close share one handler; the server answer is a result code string
                // matched against known values.
                String ret = (String) outputDatas;
                if ("SUCCESS".equals(ret)) {
                    // isOpening changes only on "SUCCESS", and its direction depends on whether
                    // the request was the close call or the open call.
                    if (flag == TakeoutStoreBusiness.s_STORE_CLOSE_SHOP) {
                        isOpening = false;
                        notifyObserver();
                        ToastHelper.showToast(this, getString(R.string.takeout_store_close_succ), false);
                    } else {
                        isOpening = true;
                        notifyObserver();
                        ToastHelper.showToast(this, getString(R.string.takeout_store_open_succ), false);
                    }
                    doRefreshView();
                } else if ("HAVENT_SETUP_TAKEAWAY_CONFIGURATION".equals(ret)) {
                    ToastHelper.showToast(this, getString(R.string.takeout_shop_rule_null), false);
                    Intent mIntent = new Intent(this, TakeoutRuleActivity.class);
				    mIntent.putExtra("mShop", mShop);
                    startActivity(mIntent);
                    finish();
                } else if ("HAVENT_CONFIG_TAKEAWAY_MAP".equals(ret)) {
                    ToastHelper.showToast(this, getString(R.string.takeout_shop_rule_devivery_null), false);
                    Intent mIntent = new Intent(this, TakeoutRuleActivity.class);
				    mIntent.putExtra("mShop", mShop);
                    startActivity(mIntent);
                    finish();
                } else if ("INSUFFICIENT_NUMBER_OF_TAKEAWAY_DISHES".equals(ret)) {
                    ToastHelper.showToast(this, getString(R.string.takeout_item_less_than_four), false);
                    Intent mIntent = new Intent(this, TakeoutItemPublishActivity.class);
				    mIntent.putExtra("mShop", mShop);
                    startActivity(mIntent);
                    finish();
                } else if ("WAIMAI_UNAUTHENTICATED_IDENTITY".equals(ret)) {
                    ToastHelper.showToast(this, getString(R.string.takeout_shop_noauthorize), false);
                } else if ("SHI_YING_YE_CANT_OPEN".equals(ret)) {
                    ToastHelper.showToast(this, getString(R.string.shop_status_update), false);
                } else if ("TAKE_OUT_BLACK_USER".equals(ret)) {
                    ToastHelper.showToast(this, getString(R.string.shop_status_update), false);
                } else if ("SHOP_IS_FREEZING".equals(ret)) {
                    ToastHelper.showToast(this, getString(R.string.shop_status_freezing), false);
                }else {
                    // Any other code, including a null result, falls through to a generic retry
                    // message.
                    MessageUtils.showToast("操作失败了！请您重试");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 菜单项item点击事件
     */
    ShowAllListView.OnItemClickListener onListItemClickListener = new ListMenuClickListener(this);

    /**
     * 菜单项item点击事件
     */
    AdapterView.OnItemClickListener onGridItemClickListener = new GridMenuClickListener(this);

    /**
     * Maps a menu key to the page it opens; keys with no case, such as KEY_MORE, do nothing.
     */
    public void parseItemClick(int id) {
        switch (id) {
            case KEY_ORDER_MANAGER:
                // 订单管理
                startActivity(TakeoutOrderListActivity.class, mShop);
                break;
            case KEY_REFUND_MANAGER:
                // 退款管理
                Intent intent = new Intent(TakeoutStoreActivity.this, TakeoutRefundListActivity.class);
                // The refund list gets only the shop's user id under "sellerId", not the shop
                // object.
                intent.putExtra("sellerId", mShop.getUserId());
                startActivity(intent);
                break;
            case KEY_ITEM_MANAGER:
                // 商品管理
                startActivity(TakeoutItemListActivity.class, mShop);
                break;
            case KEY_ITEM_ADD:
                // 新增商品
                startActivity(TakeoutItemPublishActivity.class, mShop);
                break;
            case KEY_CATEGORY_MANAGER:
                // 分类管理
                startActivity(TakeoutCustomCategoryActivity.class, mShop);
                break;
            case KEY_RULE_MANAGER:
                // 营业规则
                startActivity(TakeoutRuleActivity.class, mShop);
                break;
            case KEY_BUSINESS_DATA:
                // 营业数据
                startActivity(TakeoutBusinessDataActivity.class, mShop);
                break;
        }
    }

    /**
     * Overload that wraps a target class and the shop in an Intent under "mShop", the same key
     * onCreate reads here.
     */
    void startActivity(Class<?> cls, Serializable data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("mShop", data);
        startActivity(intent);
    }

    /**
     * 状态点击
     */
    View.OnClickListener statusChangeClickListener = new ShopStatusClickListener(this);

    /**
     * Grid cells show an icon chosen by open state and a title, and the first cell also carries a
     * badge with the pending order count.
     */
    class GridMenuAdapter extends ArrayAdapter<MenuRegistry.MenuItem2> {
        private LayoutInflater inflater;

        public GridMenuAdapter(Context context, ArrayList<MenuRegistry.MenuItem2> items) {
            super(context, 0, items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder mHolder;
            // A new cell is inflated and its child views are cached in a holder tag; recycled
            // cells reuse that tag instead of looking the views up again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.app_store_grid, null);
                mHolder = new GridViewHolder();
                mHolder.icon = ((ImageView) convertView.findViewById(R.id.gridview_image));
                mHolder.notifyIcon = (ImageView) convertView.findViewById(R.id.gridview_notify);
                mHolder.notifyNum = (TextView) convertView.findViewById(R.id.gridview_notify_num);
                mHolder.title = (TextView) convertView.findViewById(R.id.gridview_title);
                convertView.setTag(mHolder);
            } else {
                mHolder = (GridViewHolder) convertView.getTag();
            }
            MenuRegistry.MenuItem2 item = getItem(position);
            try{
                // A failed drawable lookup is only logged, so a recycled cell keeps whatever icon
                // it showed before.
                mHolder.icon.setImageDrawable(mResources.getDrawable(isOpening ? item.enableResId : item.disableResId));
            }catch(Exception e){
                LogUtils.log("takeoutStore", e.getMessage());
            }
            mHolder.title.setText(item.title);
            if (position == 0 && mCurrentOrderCount > 0) {
                // 新增订单数显示角标
                if (mCurrentOrderCount >= 99) {
                    mHolder.notifyNum.setText("99");
                } else {
                    mHolder.notifyNum.setText(String.valueOf(mCurrentOrderCount));
                }
                mHolder.notifyNum.setVisibility(View.VISIBLE);
                mHolder.notifyIcon.setVisibility(View.VISIBLE);
            } else {
                // A recycled cell may still carry an earlier badge, so every other cell, and a
                // zero count, reset the text and hide both badge views.
                mHolder.notifyNum.setText("0");
                mHolder.notifyNum.setVisibility(View.INVISIBLE);
                mHolder.notifyIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class GridViewHolder {
            public ImageView icon;
            public ImageView notifyIcon;
            public TextView notifyNum;
            public TextView title;
        }
    }

    /**
     * List rows show an icon chosen by open state and a title; their notify views are always
     * hidden.
     */
    class ListMenuAdapter extends ArrayAdapter<MenuRegistry.MenuItem2> {

        private final LayoutInflater inflater;

        public ListMenuAdapter(Context context, ArrayList<MenuRegistry.MenuItem2> items) {
            super(context, 0, items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder mHolder;
            if (convertView == null) {
                // Same holder pattern as the grid, with the row layout and its own view IDs.
                convertView = inflater.inflate(R.layout.app_store_item, null);
                mHolder = new ListViewHolder();
                mHolder.icon = ((ImageView) convertView.findViewById(R.id.xlistview_image));
                mHolder.notifyLayout = (RelativeLayout) convertView.findViewById(R.id.xlistview_notify);
                mHolder.notifyNum = (TextView) convertView.findViewById(R.id.xlistview_notify_num);
                mHolder.title = (TextView) convertView.findViewById(R.id.xlistview_title);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ListViewHolder) convertView.getTag();
            }
            MenuRegistry.MenuItem2 item = getItem(position);
            mHolder.icon.setImageDrawable(mResources.getDrawable(isOpening ? item.enableResId : item.disableResId));
            mHolder.title.setText(item.title);
            mHolder.notifyLayout.setVisibility(View.INVISIBLE);
            mHolder.notifyNum.setVisibility(View.INVISIBLE);
            return convertView;
        }

        class ListViewHolder {
            public ImageView icon;
            public RelativeLayout notifyLayout;
            public TextView notifyNum;
            public TextView title;
        }
    }
}

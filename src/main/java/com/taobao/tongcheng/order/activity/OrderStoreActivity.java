/*
 * Shows the management page for one shop passed in the intent extra "mShop". onCreate reads and
 * checks that shop, then initView builds the three entry labels, the status bar and a four-entry
 * menu list, and doRefreshView paints everything for the current open or closed state. This
 * activity registers itself as listener on mStoreBusiness, so a status change result arrives in
 * onSuccess, which flips both mShop's status and mStatusFlag, posts a refresh event and repaints.
 * Menu taps reach parseItemClick, which opens another activity with the same shop attached under
 * "mShop".
 */
package com.taobao.tongcheng.order.activity;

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
import com.taobao.tongcheng.order.adapter.OrderStoreAdapter;
import com.taobao.tongcheng.order.business.OrderStoreBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.xlistview.ShowAllListView;

import java.io.Serializable;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.StringUtils;

import unnamed.EventPoster;
import unnamed.LogUtils;
import unnamed.CloseShopClickListener;
import unnamed.MenuRegistry;
import unnamed.StoreEntryClickListener;
import unnamed.StoreItemClickListener;

/**
 * 点餐 - 商户页面
 * 
 */
public class OrderStoreActivity extends BaseActivity implements IRemoteBusinessRequestListener {

	/**
	 * Used both as the page name returned by getPageName and as the log tag.
	 */
	private static final String TAG = "OrderStore";

	/**
	 * Compared against mShop.getStatus(); onSuccess toggles the shop between these two values.
	 */
	private static final int STATUS_OPEN = 0;
	private static final int STATUS_CLOSE = 1;
	/**
	 * Menu keys serve as ids in MenuRegistry and as the cases matched in parseItemClick, so a new
	 * entry needs both a key here and a case there.
	 */
	private static final int KEY_ORDER_MANAGER = 1;
	private static final int KEY_ITEM_MANAGER = 2;
	private static final int KEY_ECOUPON_MANAGER = 3;
	private static final int KEY_BUSINESS_DATA = 4;

	private TextView mCashTextView, mEcouponTextView, mReserveTextView;
	private TextView mStatusTextView;
	private Button mStatusButton;

	private boolean isOwn;
	public OrderStoreBusiness mStoreBusiness;
	/**
	 * True while the shop is open; it picks the icon set and button style and is pushed into the
	 * list adapter on every refresh.
	 */
	public boolean mStatusFlag;
	public OrderStoreOutput mShop;

	/**
	 * Reloaded on every doRefreshView call and set to null in onDestroy.
	 */
	Drawable cashEndable;
	Drawable ecouponEndable;
	Drawable reserveEndable;
	Drawable cashDisable;
	Drawable ecouponDisable;
	Drawable reserveDisable;

	/** 管理中心按钮适配器 */
	private OrderStoreAdapter mOrderStoreAdapter;

	MenuRegistry menuContainer;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.order_activity_store_main);

		// Every failure path shows the parameter error and skips initView, so no views, listeners
		// or business object are set up.
		if (getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			try {
				// The null check comes before the cast, so a missing extra is reported without
				// reaching the cast.
				if (getIntent().getSerializableExtra("mShop") == null) {
					showError(getString(R.string.zg_param_error));
					return;
				}
				mShop = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
				if (mShop == null) {
					showError(getString(R.string.zg_param_error));
					return;
				}

				// An empty shop name falls back to the generic store title.
				showActionBar(TextUtils.isEmpty(mShop.getName()) ? getString(R.string.order_store)
						: mShop.getName());
				isOwn = mShop.getServeType() == 5;
				// The flag is derived only from the status equalling STATUS_OPEN; any other status
				// value counts as closed.
				mStatusFlag = mShop.getStatus() == STATUS_OPEN;
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
				showError(getString(R.string.zg_param_error));
				return;
			}
			// Runs only once mShop and mStatusFlag are set, because doRefreshView reads
			// mStatusFlag.
			initView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the business object before dropping the reference, so the
		// business no longer points at the finished activity.
		if (mStoreBusiness != null) {
			mStoreBusiness.setRemoteBusinessRequestListener(null);
			mStoreBusiness = null;
		}
		cashEndable = null;
		ecouponEndable = null;
		reserveEndable = null;
		cashDisable = null;
		ecouponDisable = null;
		reserveDisable = null;
		menuContainer = null;
	}

	private void initView() {
		// Registering here lets results of requests made through mStoreBusiness come back to
		// onSuccess and onError.
		mStoreBusiness = new OrderStoreBusiness();
		mStoreBusiness.setRemoteBusinessRequestListener(this);

		mCashTextView = (TextView) findViewById(R.id.order_store_main_cash);
		mEcouponTextView = (TextView) findViewById(R.id.order_store_main_ecoupon);
		mReserveTextView = (TextView) findViewById(R.id.order_store_main_reserve);
		mCashTextView.setText(getString(R.string.order_menu_cash));
		mEcouponTextView.setText(getString(R.string.order_menu_ecoupon));
		mReserveTextView.setText(getString(R.string.order_menu_reserve));
		mStatusTextView = ((TextView) findViewById(R.id.common_operation_status_text));
		mStatusButton = ((Button) findViewById(R.id.btn_common_operation_bar_left));

		mCashTextView.setOnClickListener(listener);
		mEcouponTextView.setOnClickListener(listener);
		mReserveTextView.setOnClickListener(listener);
		mStatusButton.setOnClickListener(statusChangeClickListener);

		// Each entry gets a label, an enabled icon and a disabled icon; the key array passed to
		// getMenuItems sets the row order: order, ecoupon, item, data.
		menuContainer = new MenuRegistry();

		menuContainer.addMenuItem(KEY_ORDER_MANAGER, getString(R.string.order_menu_order_manage),
				R.drawable.order_icon_record, R.drawable.order_icon_record_disable);

		menuContainer.addMenuItem(KEY_ECOUPON_MANAGER, getString(R.string.order_menu_ecoupon_manage),
				R.drawable.order_icon_ecoupon_add, R.drawable.order_icon_ecoupon_add_disable);

		menuContainer.addMenuItem(KEY_ITEM_MANAGER, getString(R.string.order_menu_item_manage),
				R.drawable.order_icon_item, R.drawable.order_icon_item_disable);

		menuContainer.addMenuItem(KEY_BUSINESS_DATA, getString(R.string.order_menu_business_data),
				R.drawable.order_icon_data, R.drawable.order_icon_data_disable);

		// The adapter starts with the initial status; later changes reach it through
		// updateStoreStatus in doRefreshView.
		mOrderStoreAdapter = new OrderStoreAdapter(this, R.layout.app_store_item,
				menuContainer.getMenuItems(new int[] { KEY_ORDER_MANAGER, KEY_ECOUPON_MANAGER, KEY_ITEM_MANAGER,
						KEY_BUSINESS_DATA }), mStatusFlag);
		ShowAllListView mListView = (ShowAllListView) this.findViewById(R.id.xlistview);
		mListView.setAdapter(mOrderStoreAdapter);
		mListView.setOnItemClickListener(onListItemClickListener);

		mListView.setSelectorResId(R.drawable.check_list_selector);

		doRefreshView();
	}

	/**
	 * Open state: enabled icons, gray button with the close label. Closed state: disabled icons,
	 * blue button with the open label. Both branches set the status text and make the button
	 * visible.
	 */
	private void doRefreshView() {
		cashEndable = getResources().getDrawable(R.drawable.order_icon_cash);
		ecouponEndable = getResources().getDrawable(R.drawable.order_icon_ecoupon);
		reserveEndable = getResources().getDrawable(R.drawable.order_icon_reserve);
		cashDisable = getResources().getDrawable(R.drawable.order_icon_cash_disable);
		ecouponDisable = getResources().getDrawable(R.drawable.order_icon_ecoupon_disable);
		reserveDisable = getResources().getDrawable(R.drawable.order_icon_reserve_disable);
		if (mStatusFlag) {
			mCashTextView.setCompoundDrawablesWithIntrinsicBounds(null, cashEndable, null, null);
			mEcouponTextView.setCompoundDrawablesWithIntrinsicBounds(null, ecouponEndable, null, null);
			mReserveTextView.setCompoundDrawablesWithIntrinsicBounds(null, reserveEndable, null, null);
			mStatusButton.setVisibility(View.VISIBLE);
			mStatusTextView.setText(getResources().getText(R.string.common_store_status_open));
			mStatusButton.setBackgroundResource(R.drawable.btn_common_operation_gray);
			mStatusButton.setText(getResources().getText(R.string.order_store_button_close));
		} else {
			mStatusTextView.setText(getResources().getText(R.string.common_store_status_close));
			mStatusButton.setVisibility(View.VISIBLE);
			mStatusButton.setBackgroundResource(R.drawable.btn_common_operation_blue);
			mStatusButton.setText(getResources().getText(R.string.order_store_button_open));
			mCashTextView.setCompoundDrawablesWithIntrinsicBounds(null, cashDisable, null, null);
			mEcouponTextView.setCompoundDrawablesWithIntrinsicBounds(null, ecouponDisable, null, null);
			mReserveTextView.setCompoundDrawablesWithIntrinsicBounds(null, reserveDisable, null, null);
		}

		// The list rows depend on the status too, so the adapter is told the new flag and redrawn.
		mOrderStoreAdapter.updateStoreStatus(mStatusFlag);
		mOrderStoreAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(RemoteBusiness business, Object context, int actionType, ApiID id, MtopResponse response) {
		// Errors go to the base handler along with the response; the shop state is left unchanged.
		responseErrorHandle(response, business, true);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context, int actionType, Object outParams) {
		// Request bookkeeping and the progress indicator end before the result is checked, so they
		// close on every outcome.
		requestFinished();
		hideRequestProgress();

		// A null result is reported as a network error and the status is left as it was.
		if (outParams == null) {
			showNetError();
		} else {
			// Only the string "1" counts as success; any other value shows the failure toast and
			// changes nothing.
			String value = (String) outParams;
			if (StringUtils.equals("1", value)) {
				// STATUS_CLOSE becomes STATUS_OPEN, and any other value becomes STATUS_CLOSE.
				mShop.setStatus((mShop.getStatus() == STATUS_CLOSE) ? STATUS_OPEN : STATUS_CLOSE);
				EventPoster.postRefresh(RefreshTypeEnum.ORDER_STORE);

				// Example: a shop loaded with status 1 has flag false; on success its status
				// becomes 0 and the flag becomes true, then the view repaints as open.
				mStatusFlag = mStatusFlag ? false : true;
				doRefreshView();
				MessageUtils.showToast(getString(R.string.shop_status_update_suc));
			} else {
				MessageUtils.showToast(getString(R.string.shop_status_update_fail));
			}
		}
	}

	/**
	 * Field initializers run before onCreate, so these listeners receive the activity before any
	 * view exists; initView attaches them.
	 */
	private ShowAllListView.OnItemClickListener onListItemClickListener = new StoreItemClickListener(
			this);

	View.OnClickListener listener = new StoreEntryClickListener(this);

	View.OnClickListener statusChangeClickListener = new CloseShopClickListener(this);

	/**
	 * The argument is matched against the menu keys, not a list index; for example 3 opens
	 * OrderEcouponListActivity. Values matching no key do nothing.
	 */
	public final void parseItemClick(int position) {
		switch (position) {
		case KEY_ORDER_MANAGER:
			startActivity(OrderOrderListActivity.class, mShop);
			break;
		case KEY_ITEM_MANAGER:
			startActivity(OrderCategoryListActivity.class, mShop);
			break;
		case KEY_ECOUPON_MANAGER:
			startActivity(OrderEcouponListActivity.class, mShop);
			break;
		case KEY_BUSINESS_DATA:
			startActivity(OrderBusinessDataActivity.class, mShop);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the object under "mShop", the same extra key onCreate reads.
	 */
	public void startActivity(Class<?> clazz, Serializable serializable) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("mShop", serializable);
		startActivity(intent);
	}
}

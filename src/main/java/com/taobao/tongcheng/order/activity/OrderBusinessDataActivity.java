/*
 * Shows a shop's business figures (checkout orders and amount, reservations, coupons sold and
 * used, Alipay amount) for a date range. onCreate checks permissions, reads the shop passed in the
 * intent, binds the views, and then asks OrderBusinessDataBusiness for today's figures. Results
 * come back through onSuccess or onError, and onSuccess fills the text views from the returned
 * OrderBusinessDataOutput. The user can pick another shop with startActivityForResult, or open a
 * range picker that is seeded from the date text view.
 */
package com.taobao.tongcheng.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.datalogic.AccountAuthEnum;
import com.taobao.tongcheng.datalogic.AccountBusinessEnum;
import com.taobao.tongcheng.order.business.OrderBusinessDataBusiness;
import com.taobao.tongcheng.order.datalogic.OrderBusinessDataOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.datetimepicker.FromDateToDateDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import unnamed.AccountManager;
import unnamed.DateTextWatcher;
import unnamed.DateUtil;
import unnamed.LogUtils;

/**
 * 店铺经营数据
 */
public class OrderBusinessDataActivity extends BaseActivity implements OnClickListener, IRemoteBusinessRequestListener{
	/**
	 * Used both as the page name and as the log tag.
	 */
	private static final String TAG = "OrderBusinessData";

	/**
	 * Starts as an empty object and is replaced by the "mShop" intent extra, and later by the
	 * "shop" result from the picker screen.
	 */
	private OrderStoreOutput mOrderStore = new OrderStoreOutput();

	private static final int REQ_CODE_SHOP = 1011;

	/**
	 * Set only in onCreate, from the store passed in the intent.
	 */
	public String shopId;

	private OrderBusinessDataOutput mResult;

	public OrderBusinessDataBusiness mOrderBusinessDataBusiness;

	private TextView mDateTV;
	private TextView mShopTV;
	private TextView mAlipayTV;
	private TextView mCheckoutNumTV;
	private TextView mCheckoutValueTV;
	private TextView mEcouponNumTV;
	private TextView mEcouponPayValueTV;
	private TextView mEcouponUsedNumTV;
	private TextView mEcouponValueTV;
	private TextView mReserveNumTV;
	private RelativeLayout mDateRelativeLayout;
	private RelativeLayout mStoreRelativeLayout;
	
	
	/**
	 * Panel holding the figures; it is shown on success and hidden on an unhandled error.
	 */
	private ViewGroup mDownView;

	/**
	 * After initDate this holds today; after the picker is opened it holds the range end parsed
	 * from mDateTV.
	 */
	private Calendar cal;
	/**
	 * After initDate this is one day before today; once mDateTV has text, it is overwritten with
	 * the range start.
	 */
	private Calendar yesterday;
	
	/**
	 * Both use yyyy-MM-dd and are sent unchanged as the query range.
	 */
	public String mFromDate, mToDate;
	
	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// checkAuth may call finish(), but onCreate still runs on, so the layout is set and the
		// request may still be sent.
		checkAuth();
		setContentView(R.layout.order_activity_businessdata);
		showActionBar(getString(R.string.order_menu_business_data));
		if (getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			try {
				// A missing extra, a store with an empty id, or a failed cast all show the same
				// parameter error and skip view setup.
				if (getIntent().getSerializableExtra("mShop") == null) {
					showError(getString(R.string.zg_param_error));
					return;
				} else {
					mOrderStore = (OrderStoreOutput) getIntent().getSerializableExtra(
							"mShop");
					if (TextUtils.isEmpty(mOrderStore.getId())) {
						showError(getString(R.string.zg_param_error));
						return;
					} else {
						shopId = mOrderStore.getId();
					}
				}
			} catch (Exception e) {
				LogUtils.logError(TAG, e.getMessage());
				showError(getString(R.string.zg_param_error));
				return;
			}
			// initView must run first because initDate writes to mDateTV and reads shopId.
			initView();
			initDate();
		}
	}
	
	@Override
	protected void checkAuth() {
		// Access is refused only when the account has neither the business-data point nor the
		// trade-management point.
		if (!AccountManager.getInstance().canAccessPoint(AccountAuthEnum.ORDER_BUSINESSDATA.authValue, AccountBusinessEnum.ORDER)
				&& !AccountManager.getInstance().canAccessPoint(AccountAuthEnum.TANGSHI_TRADEMANAGE.authValue, AccountBusinessEnum.ORDER)){
			MessageUtils.showToast(getString(R.string.user_no_auth));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mOrderBusinessDataBusiness != null) {
			// Detaching the listener stops a late response from calling back into a destroyed
			// activity.
			mOrderBusinessDataBusiness.setRemoteBusinessRequestListener(null);
			mOrderBusinessDataBusiness = null;
		}
		if (mOrderStore != null) {
			mOrderStore = null;
		}
		if (mResult != null) {
			mResult = null;
		}
		if (cal != null) {
			cal = null;
		}
		if (yesterday != null){
			yesterday = null;
		}
	}

	public void initView() {
		initMaskLayout();
		showLoading();
		mDownView = (ViewGroup) findViewById(R.id.businessdata_down);
		mDateRelativeLayout = (RelativeLayout) findViewById(R.id.businessdata_date_rl);
		mStoreRelativeLayout = (RelativeLayout) findViewById(R.id.businessdata_store_rl);
		
		mDateTV = (TextView) findViewById(R.id.businessdata_date_value);
		
		mShopTV = (TextView) findViewById(R.id.businessdata_shop_value);
		mShopTV.setText(mOrderStore.getName());
		
		mAlipayTV = (TextView) findViewById(R.id.businessdata_alipay);
		
		mCheckoutNumTV = (TextView) findViewById(R.id.businessdata_checkout_num);
		mCheckoutValueTV = (TextView) findViewById(R.id.businessdata_checkout_value);
		mEcouponNumTV = (TextView) findViewById(R.id.businessdata_coupon_num);
		mEcouponPayValueTV = (TextView) findViewById(R.id.businessdata_coupon_pay_value);
		mEcouponUsedNumTV = (TextView) findViewById(R.id.businessdata_ecoupon_used_num);
		mEcouponValueTV = (TextView) findViewById(R.id.businessdata_coupon_value);
		mReserveNumTV = (TextView) findViewById(R.id.businessdata_reserve_num);
		
		mDateRelativeLayout.setOnClickListener(this);
		mStoreRelativeLayout.setOnClickListener(this);
	}

	private void initDate() {
		cal = Calendar.getInstance();
		yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mFromDate = sdf.format(cal.getTime());
		mToDate = sdf.format(cal.getTime());
		// The result is "from 至  to", for example "2020-01-05 至  2020-01-05". formatDatePicker
		// depends on this fixed layout.
		mDateTV.setText(mFromDate + " 至  " + mToDate);
		// The watcher is added after the first setText, so the initial text does not reach it.
		mDateTV.addTextChangedListener(watcher);
		mOrderBusinessDataBusiness = new OrderBusinessDataBusiness();
		mOrderBusinessDataBusiness.setRemoteBusinessRequestListener(this);
		// The pending-request count is set to one before each getDetail call, and onSuccess closes
		// it with requestFinished.
		initRequestCount(1);
		mOrderBusinessDataBusiness.getDetail(shopId, mFromDate, mToDate);
	}

	TextWatcher watcher = new DateTextWatcher(this);

	public void refushView() {
		// An empty value clears the field. This keeps a figure from an earlier shop or range from
		// showing next to new data.
		if (TextUtils.isEmpty(mResult.getOrdersNum())){
			mCheckoutNumTV.setText("");
		}else{
			mCheckoutNumTV.setText(mResult.getOrdersNum());
		}
		
		if (TextUtils.isEmpty(mResult.getOrdersGmv())){
			mCheckoutValueTV.setText("");
		}else{
			// Money fields get the currency-symbol string as a prefix; count fields are shown as
			// they are.
			mCheckoutValueTV.setText(getString(R.string.money_cny_icon)+mResult.getOrdersGmv());
		}
		
		if (TextUtils.isEmpty(mResult.getReserverCount())){
			mReserveNumTV.setText("");
		}else{
			mReserveNumTV.setText(mResult.getReserverCount());
		}
		
		if (TextUtils.isEmpty(mResult.getSoldEvoucherCount())){
			mEcouponNumTV.setText("");
		}else{
			mEcouponNumTV.setText(mResult.getSoldEvoucherCount());
		}
		
		if (TextUtils.isEmpty(mResult.getSoldEvoucherAmount())){
			mEcouponValueTV.setText("");
		}else{
			mEcouponValueTV.setText(getString(R.string.money_cny_icon)+mResult.getSoldEvoucherAmount());
		}
		
		if (TextUtils.isEmpty(mResult.getUseEvoucherCount())){
			mEcouponUsedNumTV.setText("");
		}else{
			mEcouponUsedNumTV.setText(mResult.getUseEvoucherCount());
		}
		
		if (TextUtils.isEmpty(mResult.getUseEvoucherAmount())){
			mEcouponPayValueTV.setText("");
		}else{
			mEcouponPayValueTV.setText(getString(R.string.money_cny_icon)+mResult.getUseEvoucherAmount());
		}
		
		if (TextUtils.isEmpty(mResult.getAlipaySuccessPrice())){
			mAlipayTV.setText("");
		}else{
			mAlipayTV.setText(getString(R.string.money_cny_icon)+mResult.getAlipaySuccessPrice());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.businessdata_date_rl:
			formatDatePicker(mDateTV);
			break;
		case R.id.businessdata_store_rl:
			getStore();
			break;
		default:
			break;
		}
	}

	private void getStore() {
		Intent intent = new Intent(this, OrderStoreForDataActivity.class);
		// The chosen store comes back in onActivityResult under REQ_CODE_SHOP.
		startActivityForResult(intent, REQ_CODE_SHOP);
	}
	
	private void formatDatePicker(TextView view) {
		FromDateToDateDialog datePickDialog = FromDateToDateDialog.getInstance(this, view);
		String date = view.getText().toString();
		if(!TextUtils.isEmpty(date)){
			// Parsing relies on the format set in initDate. Characters 0–9 are the start date,
			// characters 10–13 are " 至  ", and characters 14–23 are the end date. For "2020-01-05
			// 至  2020-01-06" this gives start 2020-01-05 and end 2020-01-06.
			yesterday = DateUtil.parseCalendar(date.substring(0, 10));
			cal = DateUtil.parseCalendar(date.substring(14, 24));;
		}
		// The current start and end seed the dialog, which writes its result back into mDateTV.
		datePickDialog.twoDatePickDialog(yesterday, cal, 30L);
		datePickDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current shop and figures as they are.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_CODE_SHOP:
				mOrderStore = (OrderStoreOutput) data.getSerializableExtra("shop");
				if(mOrderStore!=null){
					mShopTV.setText(mOrderStore.getName());
					showLoading();
					initRequestCount(1);
					// The query uses the returned store's id along with the date range currently
					// shown.
					mOrderBusinessDataBusiness.getDetail(mOrderStore.getId(), mFromDate, mToDate);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
		// The loading state and panel are handled here only when responseErrorHandle reports that
		// it did not handle the error.
		if (!responseErrorHandle(apiResult, business, false)) {
			hideLoading();
			mDownView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
		// The request is marked finished before any other step, so even a null payload ends the
		// loading state.
		requestFinished();
		hideLoading();
		if (data == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			mResult = (OrderBusinessDataOutput) data;
			// Only the business-data request type updates the screen; other types store the cast
			// result but leave the views alone.
			switch (requestType) {
			case OrderBusinessDataBusiness.s_ORDER_BUSINESSDATA:
				mDownView.setVisibility(View.VISIBLE);
				refushView();
				break;

			default:
				break;
			}
		}
	}
}

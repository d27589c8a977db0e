/*
 * Shows a takeout shop's successful, Alipay and cash order counts and its Alipay amount for a date
 * range. onCreate reads the shop from the "mShop" extra, sets both range ends to today, binds the
 * views and sends one getDetail request through TakeoutBusinessDataBusiness. onSuccess stores the
 * TakeoutBusinessDataOutput, and refushView copies it into the counters and reveals the result
 * area. Picking another shop through TakeoutStoreForDataActivity sends the same request again with
 * the new shop id. The date row opens a two-date dialog that is handed the date TextView, which
 * DateTextWatcher also listens to, and every request reads the shared fields mShopId, mFromDate
 * and mToDate.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.datalogic.AccountAuthEnum;
import com.taobao.tongcheng.datalogic.AccountBusinessEnum;
import com.taobao.tongcheng.takeout.business.TakeoutBusinessDataBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutBusinessDataOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.datetimepicker.FromDateToDateDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import unnamed.AccountManager;
import unnamed.DateTextWatcher;
import unnamed.DateUtil;
import unnamed.LogUtils;

/**
 * 外卖＊门店一段时间内的经营数据
 */
public class TakeoutBusinessDataActivity extends BaseActivity implements
		View.OnClickListener, IRemoteBusinessRequestListener {

	/**
	 * Used both as the log tag and as the page name returned by getPageName.
	 */
	private static final String TAG = "TakeoutBusinessData";
	/** 门店 */
	private static final int REQ_CODE_SHOP = 1011;

	private TextView mDateTV;
	private TextView mShopTV;
	private TextView mOnlineNumTV;
	private TextView mOfflineNumTV;
	private TextView mAlipayTV, mTotalNumTV;
	private RelativeLayout mDateRL, mShopRL;
	private ViewGroup mDownView;

	/**
	 * The shop currently shown; a shop-pick result replaces it, and its numeric id is copied into
	 * mShopId as a string.
	 */
	private TakeoutShopOutput mTakeoutShop;

	/**
	 * Set only in onSuccess, just before refushView reads it, so refushView must not run before a
	 * first successful response.
	 */
	private TakeoutBusinessDataOutput mResult;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set; access is allowed if the account holds either the
		// business-data point or the order-management point.
		checkAuth();
		setContentView(R.layout.takeout_activity_businessdata);
		showActionBar(getString(R.string.takeout_main_shop_statistic));
		try {
			mTakeoutShop = (TakeoutShopOutput) getIntent().getSerializableExtra(
					"mShop");
			// A missing extra or a shop id below 1, such as 0, stops setup here, so no views are
			// bound and no request is sent.
			if (mTakeoutShop == null
					|| mTakeoutShop.getShopId() < 1) {
				showError(getString(R.string.zg_param_error));
				return;
			}
			mShopId = String.valueOf(mTakeoutShop.getShopId());
			// Order matters: initView writes mFromDate and mToDate into the date text, so initDate
			// must run first, and initData's response later fills views that initView binds.
			initDate();
			initView();
			initData();
		} catch (Exception e) {
			LogUtils.logError(TAG, e.getMessage());
			showError(getString(R.string.zg_param_error));
			return;
		}

	}
    
	@Override
    protected void checkAuth() {
    	// The activity finishes only when both checks fail.
    	if(!AccountManager.getInstance().canAccessPoint(AccountAuthEnum.TAKEOUT_BUSINESSDATA.authValue, AccountBusinessEnum.TAKEOUT) && !AccountManager.getInstance().canAccessPoint(AccountAuthEnum.TAKEOUT_ORDERMANAGE.authValue, AccountBusinessEnum.TAKEOUT)){
    		MessageUtils.showToast(getString(R.string.user_no_auth));
			finish();
    	}
    }

	private void initData() {
		// Kept in mBusiness so that a shop change can reuse it and onDestroy can detach the
		// listener.
		mBusiness = new TakeoutBusinessDataBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		// Declares one pending request, which requestFinished in onSuccess accounts for.
		initRequestCount(1);
		mBusiness.getDetail(mShopId, mFromDate, mToDate);
	}

	public String mFromDate, mToDate;
	public String mShopId;

	private void initView() {
		initMaskLayout();
		showLoading();
		mDownView = (ViewGroup) findViewById(R.id.businessdata_down);
		mDateTV = (TextView) findViewById(R.id.businessdata_date_value);

		mShopTV = (TextView) findViewById(R.id.businessdata_shop_value);
		mShopTV.setText(mTakeoutShop.getName());

		mTotalNumTV = (TextView) findViewById(R.id.businessdata_checkout_num);
		mOnlineNumTV = (TextView) findViewById(R.id.businessdata_online_num);
		mOfflineNumTV = (TextView) findViewById(R.id.businessdata_offline_num);
		mAlipayTV = (TextView) findViewById(R.id.businessdata_alipay);

		// The text has the form "from -  to", with two spaces after the dash; formatDatePicker
		// relies on this, reading the 10-character start at 0–10 and the end at 14–24.
		mDateTV.setText(mFromDate + " -  " + mToDate);
		mDateTV.addTextChangedListener(watcher);

		mDateRL = (RelativeLayout) findViewById(R.id.businessdata_date_rl);
		mShopRL = (RelativeLayout) findViewById(R.id.businessdata_shop_rl);
		mDateRL.setOnClickListener(this);
		mShopRL.setOnClickListener(this);

	}

	TextWatcher watcher = new DateTextWatcher(this);

	/**
	 * End and start calendars handed to the date dialog; formatDatePicker overwrites both from the
	 * date text.
	 */
	private Calendar cal;
	private Calendar yesterday;

	private void initDate() {
		cal = Calendar.getInstance();
		yesterday = Calendar.getInstance();
		// yesterday is one day before now, but both request dates below are formatted from cal, so
		// the first request covers today alone.
		yesterday.add(Calendar.DATE, -1);
		// With "yyyy-MM-dd", each formatted date is exactly 10 characters, which the slicing in
		// formatDatePicker depends on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		mFromDate = sdf.format(cal.getTime());
		mToDate = sdf.format(cal.getTime());
	}

	public void refushView() {
		mTotalNumTV.setText(mResult.getSuccessOrdersNum() + "");
		// The online count shows Alipay orders and the offline count shows cash orders.
		mOnlineNumTV.setText(mResult.getAlipayOrdersNum() + "");
		mOfflineNumTV.setText(mResult.getCashOrdersNum() + "");
		// An empty price clears the text, so no value from a shop shown earlier remains.
		if (!TextUtils.isEmpty(mResult.getAlipaySuccessPrice())) {
			mAlipayTV.setText(getString(R.string.money_cny_icon)
					+ mResult.getAlipaySuccessPrice());
		} else {
			mAlipayTV.setText("");
		}
		// The result area is revealed here, once a response has filled the values.
		mDownView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.businessdata_date_rl:// 日期对话框
			formatDatePicker(mDateTV);
			break;
		case R.id.businessdata_shop_rl:
			getShop();
			break;

		default:
			break;
		}
	}

	/**
	 * 选择门店
	 */
	private void getShop() {
		Intent intent = new Intent(this, TakeoutStoreForDataActivity.class);
		startActivityForResult(intent, REQ_CODE_SHOP);
	}

	private void formatDatePicker(TextView view) {
		FromDateToDateDialog datePickDialog = FromDateToDateDialog.getInstance(
				TakeoutBusinessDataActivity.this, view);
		String date = view.getText().toString();
		// A text shaped like "yyyy-MM-dd -  yyyy-MM-dd" is 10 + 4 + 10 = 24 characters, so length
		// > 23 keeps substring(14, 24) in range; a shorter text leaves the previous calendars in
		// place.
		if (!TextUtils.isEmpty(date) && date.length() > 23) {
			yesterday = DateUtil.parseCalendar(date.substring(0, 10));
			cal = DateUtil.parseCalendar(date.substring(14, 24));
		}
		datePickDialog.twoDatePickDialog(yesterday, cal,
				30L);
		datePickDialog.show();
	}

	// //////////////////////////////////////////////////////////////
	// ///////////////// 选项 /////////////////
	// ///////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shop pick leaves the shop and the figures unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQ_CODE_SHOP:
			if (data == null) {
				MessageUtils.showToast(getString(R.string.zg_param_error));
				return;
			}
			mTakeoutShop = (TakeoutShopOutput) data
					.getSerializableExtra("shop");
			// A result without a "shop" extra sends no request and leaves the shop label and
			// mShopId as they were.
			if (mTakeoutShop != null) {
				mShopTV.setText(mTakeoutShop.getName());
				mShopId = String.valueOf(mTakeoutShop.getShopId());
				showLoading();
				// Repeats initData's request for the new shop, using mFromDate and mToDate as they
				// currently stand.
				initRequestCount(1);
				mBusiness.getDetail(mShopId, mFromDate, mToDate);
			}

			break;
		default:
			break;
		}

	}

	// //////////////////////////////////////////////////////////////
	// ///////////////// 数据回调 /////////////////
	// //////////////////////////////////////////////////////////////

	@Override
	public void onError(RemoteBusiness business, Object context,
			int requestType, ApiID apiId, MtopResponse apiResult) {
		responseErrorHandle(apiResult, business, false);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context,
			int requestType, Object result) {
		requestFinished();
		hideRequestLoading();
		// A null result shows the empty-state error and leaves the previously shown figures
		// untouched.
		if (result == null) {
			showEmptyError(business);
			return;
		}
		switch (requestType) {
		// Only the business-data request type is handled; any other type is ignored.
		case TakeoutBusinessDataBusiness.s_TAKEOUT_BUSINESSDATA:
			mResult = (TakeoutBusinessDataOutput) result;
			refushView();
			break;

		default:
			break;
		}

	}

	// //////////////////////////////////////////////////////////////
	// ///////////////// 其他 /////////////////
	// //////////////////////////////////////////////////////////////

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBusiness != null) {
			// With the listener detached, a response that arrives later no longer reaches this
			// activity through it.
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}
	}

	/**
	 * Assigned in initData, reused on a shop change, and set to null in onDestroy.
	 */
	public TakeoutBusinessDataBusiness mBusiness;
}

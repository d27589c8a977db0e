/*
 * Edits a store's single text coupon. On creation it reads the store from the intent, asks
 * CouponBusiness for that store's first coupon, and fills the date and description fields from the
 * reply. Saving checks the fields, then sends updateCoupon as an edit when a coupon id is known
 * and as an add otherwise; after an add the list is fetched again to learn the new id. The mResult
 * fields hold the last loaded or saved values and are the baseline isItemContentChanged compares
 * against when Back is pressed. Replies come back through onSuccess and onError keyed by the
 * CouponBusiness s_RT_ codes, and success notices are posted through couponHandler to
 * handleMessage.
 */
package com.taobao.tongcheng.order.activity;

import com.taobao.tongcheng.util.MessageUtils;
import unnamed.ToastHelper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.order.business.CouponBusiness;
import com.taobao.tongcheng.order.datalogic.CouponOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import java.util.Calendar;
import java.util.List;

import unnamed.StringUtils2;
import unnamed.CustomDialogBuilder;
import unnamed.StartDateClickListener;
import unnamed.EndDateClickListener;
import unnamed.DescEditorActionListener;
import unnamed.DeleteTitleClickListener;
import unnamed.StartDateSetListener;
import unnamed.EndDateSetListener;
import unnamed.TextCouponBackClickListener;
import unnamed.DeleteDialogClickListener;
import unnamed.UnsavedDialogClickListener;

public class OrderTextCouponActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, View.OnFocusChangeListener, IRemoteBusinessRequestListener {
	public static final String TAG = "OrderTextCoupon";
	/**
	 * Ids passed to showDialog(int) and resolved in onCreateDialog; they live apart from the
	 * handler message codes below, so the shared value 1 with DELETE_COUPON_SUCCESS does not
	 * collide.
	 */
	private static final int START_DATE_DIALOG_ID = 1;
	private static final int END_DATE_DIALOG_ID = 3;
	/**
	 * Message.what codes sent to couponHandler after a delete or update reply and dispatched in
	 * handleMessage.
	 */
	private static final int DELETE_COUPON_SUCCESS = 1;
	private static final int UPDATE_COUPON_SUCCESS = 2;
	public static final String INTENT_STORE_ID = "store_id";

	public EditText mStartDateET, mEndDateET;
	private EditText mETDesc;

	/**
	 * Default picker dates: the start is today and the end is three months later; months are
	 * zero-based as in Calendar, so any displayed text adds 1.
	 */
	private int mYear, mMonth, mDay, mEndYear, mEndMonth, mEndDay;

	DatePickerDialog.OnDateSetListener onStartDateSetlistener = new StartDateSetListener(this);
	DatePickerDialog.OnDateSetListener onEndDateSetlistener = new EndDateSetListener(this);

	public String mStoreId;
	public String mCouponId;
	private Button mBtnDelete;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_text_coupon_detail);
		setupTitle(getString(R.string.order_coupon_detail));
		// The launching intent must carry an OrderStoreOutput under "mShop"; its id scopes every
		// coupon request made from this screen.
		OrderStoreOutput shop = (OrderStoreOutput) this.getIntent().getSerializableExtra("mShop");
		mStoreId = shop.getId();

		mBusiness = new CouponBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		// Asks for page 1 with page size 1, so at most the store's first coupon is loaded; the
		// reply arrives in onSuccess under s_RT_LISTS.
		mBusiness.copupoList(1, 1, mStoreId);

		couponHandler = new SafeHandler(this);

		// initTime must run before initView, because the hints are built from the date fields it
		// sets.
		initTime();
		initView();
	}

	/**
	 * Calendar.add carries into the year, e.g. month index 10 plus 3 gives month index 1 of the
	 * next year, so the end date is always a valid date.
	 */
	public void initTime() {
		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		c.add(Calendar.MONTH, 3);
		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void initView() {
		mStartDateET = (EditText) findViewById(R.id.order_coupon_start_date);
		// TYPE_NULL and a null key listener keep typing out, so dates are only set through the
		// picker dialogs opened by the click listeners.
		mStartDateET.setInputType(InputType.TYPE_NULL);
		mStartDateET.setKeyListener(null);
		mStartDateET.setOnClickListener(new StartDateClickListener(this));
		// The hint shows year-month-day without zero padding, the same dash-separated form that
		// doUpdate splits.
		mStartDateET.setHint(mYear + "-" + (mMonth + 1) + "-" + mDay);

		mEndDateET = (EditText) findViewById(R.id.order_coupon_end_date);
		mEndDateET.setInputType(InputType.TYPE_NULL);
		// The end field also opens its picker when it gains focus through onFocusChange; the
		// description field registers too, but onFocusChange falls to default for its id.
		mEndDateET.setOnFocusChangeListener(this);
		mEndDateET.setKeyListener(null);
		mEndDateET.setOnClickListener(new EndDateClickListener(this));
		mEndDateET.setHint(mEndYear + "-" + (mEndMonth + 1) + "-" + mEndDay);

		mETDesc = (EditText) findViewById(R.id.order_coupon_desc);
		mETDesc.setOnFocusChangeListener(this);
		mETDesc.setOnClickListener(this);
		mETDesc.setOnEditorActionListener(new DescEditorActionListener(this));

		Button mBtnUpdate = (Button) findViewById(R.id.order_coupon_update);
		mBtnUpdate.setOnClickListener(this);

		// The title bar action button is reused as the stop button; updateView hides it while no
		// coupon exists.
		mBtnDelete = (Button) findViewById(R.id.title_action);
		mBtnDelete.setText("停止");
		mBtnDelete.setOnClickListener(new DeleteTitleClickListener(this));
	}

	/**
	 * Shows loaded values only when a coupon id is known; otherwise the fields keep their hints
	 * and the stop button is hidden because there is nothing to stop.
	 */
	public void updateView() {
		if (StringUtils2.isNotEmpty(mCouponId)) {
			mStartDateET.setText(mResultStartDate);
			mEndDateET.setText(mResultEndDate);
			mETDesc.setText(mResultDesc);
			mBtnDelete.setVisibility(View.VISIBLE);
		} else {
			mBtnDelete.setVisibility(View.GONE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called for showDialog(int); the pickers open at the default dates from initTime, and any
		// other id yields no dialog.
		switch (id) {
		case START_DATE_DIALOG_ID:
			return new DatePickerDialog(this, onStartDateSetlistener, mYear, mMonth, mDay);
		case END_DATE_DIALOG_ID:
			return new DatePickerDialog(this, onEndDateSetlistener, mEndYear, mEndMonth, mEndDay);
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Only the save button acts here; the description field is also routed here but falls to
		// default.
		switch (v.getId()) {
		case R.id.order_coupon_update:
			doUpdate();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.order_coupon_start_date:
				showDialog(START_DATE_DIALOG_ID);
				break;
			case R.id.order_coupon_end_date:
				showDialog(END_DATE_DIALOG_ID);
				break;
			default:
				break;
			}
		}
	}

	public SafeHandler couponHandler;
	public CouponBusiness mBusiness;
	String mParamStartDate, mParamEndDate, mParamDesc;
	public void doUpdate() {
		// The field texts are kept in the mParam fields, which isItemContentChanged also
		// overwrites.
		mParamStartDate = mStartDateET.getEditableText().toString();
		mParamEndDate = mEndDateET.getEditableText().toString();
		mParamDesc = mETDesc.getEditableText().toString();
		// 非空验证
		if (StringUtils2.isEmpty(mParamDesc)) {
			ToastHelper.showToast(OrderTextCouponActivity.this, getString(R.string.toast_coupon_isnotnull), false);
			return;
		}
		
		if (mParamStartDate!=null && mParamEndDate!=null) {
			try {
				// Start and end are compared part by part: year, then month, then day. For example
				// start parts (Y, 5, 3) against end parts (Y, 4, 30) have equal years and 5 > 4,
				// so the save is refused; equal dates pass.
				String[] startDate = mParamStartDate.split("-");
				String[] endDate = mParamEndDate.split("-");
				int year1 = Integer.parseInt(startDate[0]);
				int month1 = Integer.parseInt(startDate[1]);
				int day1 = Integer.parseInt(startDate[2]);
				
				int year2 = Integer.parseInt(endDate[0]);
				int month2 = Integer.parseInt(endDate[1]);
				int day2 = Integer.parseInt(endDate[2]);
				if (year1>year2) {
					ToastHelper.showToast(OrderTextCouponActivity.this, getString(R.string.toast_coupon_starttime_larger_endtime), false);
					return;
				} else if(year1==year2) {
					if (month1 > month2) {
						ToastHelper.showToast(OrderTextCouponActivity.this, getString(R.string.toast_coupon_starttime_larger_endtime), false);
						return;
					} else if(month1 == month2){
						if (day1 > day2) {
							ToastHelper.showToast(OrderTextCouponActivity.this, getString(R.string.toast_coupon_starttime_larger_endtime), false);
							return;
						}
					}
				}
			} catch (Exception e) {
				TaoLog.Logd("parse time error", e.toString());
			}
		}
		showLoading();
		// A known positive coupon id makes updateCoupon an edit; otherwise id 0 makes
		// CouponBusiness send an add.
		if (StringUtils2.isNotEmpty(mCouponId) && Long.valueOf(mCouponId)>0) {
			mBusiness.updateCoupon(mParamStartDate, mParamEndDate, null, mParamDesc, mStoreId, Long.valueOf(mCouponId));
		} else {
			mBusiness.updateCoupon(mParamStartDate, mParamEndDate, null, mParamDesc, mStoreId, 0l);
		}
	}

	/**
	 * Called from onCreate after setContentView because it looks up the title views in that
	 * layout; a null title leaves the title text unchanged.
	 */
	protected void setupTitle(String title) {
		TextView titleText = (TextView) findViewById(R.id.title_text);
		if (titleText != null && title != null) {
			titleText.setText(title);
		}

		Button backButton = (Button) findViewById(R.id.title_back);
		backButton.setOnClickListener(new TextCouponBackClickListener(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back, unsaved edits raise a confirm dialog whose buttons report to listener; with no
		// edits the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isItemContentChanged()) {
				showDialog(getString(R.string.dialog_title_text), getString(R.string.order_coupon_unsave_hint),
						getString(R.string.action_negtive), getString(R.string.action_positive), listener);
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * show dialog
	 */
	public final void showDialog(String title, String content,
			String negativeBtn, String positiveBtn,
			DialogInterface.OnClickListener listener) {
		// The builder gets the screen width in pixels from the default display; both buttons share
		// one listener, which tells them apart by the which argument of
		// DialogInterface.OnClickListener.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		CustomDialogBuilder build = new CustomDialogBuilder(this, metric.widthPixels);
		build.setTitle(title);
		build.setMessage(content);
		build.setNegativeButton(negativeBtn, listener);
		build.setPositiveButton(positiveBtn, listener);
		build.create().show();
	}

	/**
	 * A field counts as changed only when it is non-empty and differs from its mResult value; a
	 * field cleared to empty never counts, and with no coupon loaded any non-empty field counts
	 * because the baseline is null.
	 */
	public final boolean isItemContentChanged() {
		mParamStartDate = mStartDateET.getEditableText().toString();
		mParamEndDate = mEndDateET.getEditableText().toString();
		mParamDesc = mETDesc.getEditableText().toString();
		if (StringUtils2.isNotEmpty(mParamStartDate) && !mParamStartDate.equals(mResultStartDate)) {
			return true;
		}
		
		if (StringUtils2.isNotEmpty(mParamEndDate) && !mParamEndDate.equals(mResultEndDate)) {
			return true;
		}
		
		if (StringUtils2.isNotEmpty(mParamDesc) && !mParamDesc.equals(mResultDesc)) {
			return true;
		}
		return false;
	}

	public DialogInterface.OnClickListener deleteListener = new DeleteDialogClickListener (this);
	/**
	 * listener is the one onKeyDown hands to showDialog for the unsaved-changes prompt.
	 */
	public DialogInterface.OnClickListener listener = new UnsavedDialogClickListener(this);

	@Override
	public void onError(RemoteBusiness business, Object paramObject, int reqType, ApiID apiId, MtopResponse result) {
		// Loading is hidden first so the spinner from doUpdate clears on every failed reply,
		// including codes not handled below.
		hideLoading();
		switch (reqType) {
		case CouponBusiness.s_RT_UPDATE:
		case CouponBusiness.s_RT_DELETE:
		case CouponBusiness.s_RT_LISTS:
			// A session error queues the request so retryRequest can resend it after the relogin.
			if (isSidError(result)) {
				addRetry(business);
				retryLogin();
			} else {
				// Any other failure shows the server's return message.
				MessageUtils.showMessage(result.getRetMsg());
			}
            break;
		default:

		}

	}

	@Override
	public void onSuccess(RemoteBusiness business, Object paramObject, int reqType, Object result) {
		hideLoading();
		switch (reqType) {
		case CouponBusiness.s_RT_LISTS:
			// The list reply is an AppPageData; only its first entry is used, matching the page
			// size of 1 that was requested.
			List couponList = ((AppPageData) result).getData();
			if (couponList != null && couponList.size() > 0) {
				CouponOutput couponOutput = (CouponOutput) couponList.get(0);
				mCouponId = couponOutput.getId();
				String start = couponOutput.getStartTime();
				String end = couponOutput.getEndTime();
				if (start!=null) {
					// Times are cut at the first space so only the date part is kept, matching the
					// field format; a null time leaves the earlier baseline in place.
					mResultStartDate = start.split(" ")[0];
				}
				if (end!=null) {
					mResultEndDate = end.split(" ")[0];
				}
				mResultDesc = couponOutput.getDescinfo();
			}
			updateView();
			break;
		case CouponBusiness.s_RT_DELETE:
			// A non-null result counts as success; the activity finishes right after posting the
			// notice.
			if ((String)result != null) {
				couponHandler.sendEmptyMessage(DELETE_COUPON_SUCCESS);
				finish();
			}
			break;
		case CouponBusiness.s_RT_UPDATE:
			if ((String)result != null) {
				couponHandler.sendEmptyMessage(UPDATE_COUPON_SUCCESS);
				// After an add mCouponId is still empty, so the list is fetched again to pick up
				// the new id; later saves then become edits and updateView shows the stop button.
				if (StringUtils2.isEmpty(mCouponId)) {
					mBusiness.copupoList(1, 1, mStoreId);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Baseline from the last load or successful save; isItemContentChanged compares the current
	 * fields against these.
	 */
	String mResultStartDate;
	String mResultEndDate;
	String mResultDesc;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_COUPON_SUCCESS:
			// The saved field values become the new baseline, so Back right after a successful
			// save leaves without a prompt.
			mResultStartDate = mStartDateET.getEditableText().toString();
			mResultEndDate = mEndDateET.getEditableText().toString();
			mResultDesc = mETDesc.getEditableText().toString();
			ToastHelper.showToast(OrderTextCouponActivity.this, "更新店铺公告成功", false);
			break;
		case DELETE_COUPON_SUCCESS:
			MessageUtils.showMessage("删除店铺公告成功");
			break;
		default:
			break;
		}
		return false;
	}

}

/*
 * Shows today's takings and lets the user choose a date range. onCreate binds the views, sets the
 * range to run from the first of this month to now, wires the picker and submit buttons and
 * requests ShopBusiness.getFinance. onSuccess fills the today figures from the "today" entry of
 * the reply. The range lives in static fields that the static picker fragments and the listener
 * classes read and change. initDate must run before any picker opens, because the fragments read
 * those calendars.
 */
package com.taobao.tongcheng.check.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.check.business.ShopBusiness;
import com.taobao.tongcheng.check.datalogic.FinanceOutput;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import unnamed.EndDatePickerClickListener;
import unnamed.StartDatePickerClickListener;
import unnamed.SubmitClickListener;
import unnamed.TimeUtils;

/**
 * 
* <p>Title: TaoCouponClient</p>  
* <p>Description: 财务统计页面</p>  
 */
public class FinanceActivity extends BaseActivity implements IRemoteBusinessRequestListener {

	private static final String TAG = "Finance";
	private TextView vTodayIncome;
	private TextView vTodayScan;
	private TextView vTodayCoupon;
	private TextView todayIncomeNum;
	private TextView todayScanNum;
	private TextView todayCouponNum;
	private Button vSubmitButton;
	public String startTimeString;
	/**
	 * These hold this instance's buttons. The date picker fragments write their text through them.
	 */
	private Button vStartButton;
	private Button vEndButton;
	public ShopBusiness mBusiness;
	/**
	 * Static so that the static nested fragments can reach them without an activity field; they
	 * outlive any single activity instance.
	 */
	public static Calendar firstDayCal;
	public static Calendar cal;
	/**
	 * startTime and endTime are time strings built once by initDate; the picker fragments change
	 * only the calendars and button text, not these.
	 */
	public static String endTime = null;
	public static String startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_finance);

		// initView must come first because initDate writes the default dates into vStartButton and
		// vEndButton.
		initView();
		initDate();
		initOnClickListener();
		doFinance();
	}

	private void doFinance() {
		// The loading indicator is hidden in onSuccess, or in onError unless responseErrorHandle
		// takes over.
		showLoading();
		mBusiness = new ShopBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		mBusiness.getFinance();
	}

	private void initView() {
		showActionBar("财务");
		vTodayIncome = (TextView) findViewById(R.id.totalIncome);
		vTodayScan = (TextView) findViewById(R.id.todayScan);
		vTodayCoupon = (TextView) findViewById(R.id.todayCoupon);
		vStartButton = (Button) findViewById(R.id.startDatePicker);
		vEndButton = (Button) findViewById(R.id.endDatePicker);
		vSubmitButton = (Button) findViewById(R.id.submitButton);
		todayCouponNum = (TextView) findViewById(R.id.todayCouponNum);
		todayIncomeNum = (TextView) findViewById(R.id.todayIncomeNum);
		todayScanNum = (TextView) findViewById(R.id.todayScanNum);
	}

	private void initDate() {

		// 初始化起始日期为月初...
		firstDayCal = Calendar.getInstance();
		// Only the day field is changed, so the time of day stays; the button shows only the date,
		// and startTime sets its time to 0:00:00 itself.
		firstDayCal.set(Calendar.DAY_OF_MONTH, 1);
		// 初始化结束日期为今天...
		cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// On the 15th of a month at 14:30, the start button shows the 1st of that month and the
		// end button shows the 15th.
		String firstDay = format.format(firstDayCal.getTime());
		String lastDay = format.format(cal.getTime());
		vStartButton.setText(firstDay);
		vEndButton.setText(lastDay);

		// 初始化开始时间和结束时间 
		int lastHour = cal.get(Calendar.HOUR_OF_DAY);
		int lastMinute = cal.get(Calendar.MINUTE);

		// Start is midnight on the 1st, and end is today at the current hour and minute with
		// seconds set to 59. Months are passed as Calendar's zero-based values.
		startTime = TimeUtils.toTimeString(
				firstDayCal.get(Calendar.YEAR),
				firstDayCal.get(Calendar.MONTH),
				firstDayCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		endTime = TimeUtils.toTimeString(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				lastHour, lastMinute, 59);
	}

	private void initOnClickListener() {
		// Each listener gets this activity, so it can reach its buttons and business object.
		vStartButton.setOnClickListener(new StartDatePickerClickListener(this));
		vEndButton.setOnClickListener(new EndDatePickerClickListener(this));
		vSubmitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * A static nested class, so the fragment manager can re-create it. It reaches the activity
	 * through getActivity() and uses the shared calendars.
	 */
	public static class StartDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The dialog opens on the date currently held in the shared start calendar.
			return new DatePickerDialog(getActivity(), this, firstDayCal.get(Calendar.YEAR), firstDayCal.get(Calendar.MONTH), firstDayCal.get(Calendar.DAY_OF_MONTH));
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The cast requires the fragment to be attached to a FinanceActivity.
			FinanceActivity activity = (FinanceActivity) getActivity();
			// set(year, month, day) replaces only the date fields, so the time of day from
			// initDate stays unchanged.
			firstDayCal.set(year, month, day);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			String startTimeString = format.format(firstDayCal.getTime());
			activity.vStartButton.setText(startTimeString);
		}
	}

	public static class EndDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			FinanceActivity activity = (FinanceActivity) getActivity();
			// Same pattern as the start picker, applied to the end calendar and the end button.
			cal.set(year, month, day);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			String lastTimeString = format.format(cal.getTime());
			activity.vEndButton.setText(lastTimeString);
		}
	}

	@Override
	public void onError(RemoteBusiness business, Object arg, int code,
			ApiID id, MtopResponse result) {
		if (!responseErrorHandle(result, business, true)) {
			hideLoading();
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object arg, int code,
			Object result) {
		HashMap<String, Object> resultHashMap = (HashMap<String, Object>) result;
		if (resultHashMap != null) {
			// A reply holding only "yesterday" still refreshes, but refreshView reads only
			// "today". In that case income shows ￥0.00 and the other fields keep their previous
			// text.
			if (resultHashMap.containsKey("today") || resultHashMap.containsKey("yesterday")) {
				refreshView(resultHashMap);
			}
		}
		hideLoading();
	}

	private void refreshView(HashMap<String, Object> hash) {
		FinanceOutput todayOutput = null;
		if (hash.containsKey("today")) {
			todayOutput = (FinanceOutput) hash.get("today");
		}
		String str = "0.00";
		if (todayOutput != null) {
			double todayIncome = Double.valueOf(todayOutput.getAmount());
			double todayCoupon = Double.valueOf(todayOutput.getEvoucherAmount());
			double todayDeposit = Double.valueOf(todayOutput.getBookAmount());
			// Total income is scan amount plus voucher amount plus deposit amount; 100.00 + 20.50
			// + 30 gives 150.5, which is formatted as "150.50".
			todayIncome = todayIncome + todayCoupon + todayDeposit;
			// 格式化输出为保留两位小数的字符串
			str = String.format(Locale.CHINA, "%.2f", todayIncome);
		}
		vTodayIncome.setText("￥" + str);
		if (todayOutput != null) {
			// The breakdown fields are updated only when a "today" entry exists.
			vTodayScan.setText("￥" + todayOutput.getAmount());
			vTodayCoupon.setText("￥" + todayOutput.getEvoucherAmount());
			todayIncomeNum.setText(todayOutput.getTimes() + "笔");
			// Both the income count and the scan count show getTimes.
			todayScanNum.setText(todayOutput.getTimes() + "笔");
			todayCouponNum.setText(todayOutput.getEvoucherTimes() + "笔");
		}
	}

	@Override
	protected String getPageName() {
		return TAG;
	}
}

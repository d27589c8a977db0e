/*
 * Shows finance totals for a custom time range. onCreate parses the "startTime" and "endTime"
 * extras into Longs, shows the range in the header and requests ShopBusiness.getFinanceByTime.
 * onSuccess sends a reply holding "accounts" to refreshView. refreshView adds the amount, voucher
 * and deposit figures into a total and divides it by the transaction count to get an average, both
 * shown to two decimals. The loading indicator shown before the request is hidden in either
 * callback.
 */
package com.taobao.tongcheng.check.activity;

import android.content.Intent;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.check.business.ShopBusiness;
import com.taobao.tongcheng.check.datalogic.FinanceOutput;

import java.util.HashMap;
import java.util.Locale;

import unnamed.TimeUtils;

/**
 * <p>Title: TaoCouponClient</p>
 * <p>Description: 财务明细</p>
 * 
 */
public class FinanceDetailActivity extends BaseActivity implements IRemoteBusinessRequestListener {

	private static final String TAG = "FinanceDetail";
	private ShopBusiness mBusiness;
	private TextView vTotalIncome;
	private TextView vSearchTime;
	private TextView vScanIncome;
	private TextView vCouponIncome;
	private TextView vTotalCount;
	private TextView vCouponCount;
	private TextView vAveragePrice;
	/**
	 * Parsed with Long.valueOf from string extras; a null or non-numeric extra throws
	 * NumberFormatException in onCreate.
	 */
	private Long startTime;
	private Long endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		startTime = Long.valueOf(intent.getStringExtra("startTime"));
		endTime = Long.valueOf(intent.getStringExtra("endTime"));
		// Parsing has to happen before initView, because initView formats both times into the
		// header.
		initView();

		// Hidden again in onSuccess, or in onError unless responseErrorHandle takes over.
		showLoading();
		mBusiness = new ShopBusiness(TaoCouponApplication.context);
		mBusiness.setRemoteBusinessRequestListener(this);
		mBusiness.getFinanceByTime(startTime, endTime);
	}

	private void initView() {
		setContentView(R.layout.check_finance_detail);
		showActionBar("自定义统计");

		vTotalIncome = (TextView) findViewById(R.id.totalIncome);
		vScanIncome = (TextView) findViewById(R.id.scanIncome);
		vCouponIncome = (TextView) findViewById(R.id.couponIncome);
		vTotalCount = (TextView) findViewById(R.id.totalCount);
		vCouponCount = (TextView) findViewById(R.id.couponCount);
		vAveragePrice = (TextView) findViewById(R.id.averagePrice);
		vSearchTime = (TextView) findViewById(R.id.finance_time_show);
		// The header shows the parsed start and end times in TimeUtils's format.
		String startTimeString = TimeUtils.formatTime(startTime);
		String endTimeString = TimeUtils.formatTime(endTime);
		vSearchTime.setText("从 " + startTimeString + " 至 " + endTimeString);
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
			// Without an "accounts" entry the views keep their layout text.
			if (resultHashMap.containsKey("accounts")) {
				refreshView(resultHashMap);
			}
		}
		hideLoading();
	}

	private void refreshView(HashMap<String, Object> hash) {
		FinanceOutput financeOutput = null;
		if (hash.containsKey("accounts")) {
			financeOutput = (FinanceOutput) hash.get("accounts");
		}

		String income = financeOutput.getAmount();
		String evoucherIncome = financeOutput.getEvoucherAmount();
		String count = financeOutput.getTimes();
		String bookIncome = financeOutput.getBookAmount();
		double incomeDouble = 0;
		double evoucherDouble = 0;
		double totalCountDouble = 0;
		double bookDouble = 0;
		// Null or blank strings count as zero; other text is parsed and throws if it is not
		// numeric.
		if (income != null && income.trim().length() > 0) {
			incomeDouble = Double.valueOf(income);
		}
		if (evoucherIncome != null && evoucherIncome.trim().length() > 0) {
			evoucherDouble = Double.valueOf(evoucherIncome);
		}
		if (count != null && count.trim().length() > 0) {
			totalCountDouble = Double.valueOf(count);
		}
		if (bookIncome != null && bookIncome.trim().length() > 0) {
			bookDouble = Double.valueOf(bookIncome);
		}

		// With amount 80, voucher amount 15, deposit 5 and a count of 4, the total is 100.00 and
		// the average is 25.00.
		double totalIncome = incomeDouble + evoucherDouble + bookDouble;
		double averagePrice = 0;
		// A zero count leaves the average at 0 instead of dividing by zero.
		if (totalCountDouble != 0) {
			averagePrice = totalIncome / totalCountDouble;
		}
		// 格式化输出为保留两位小数的字符串
		String totalIncomeString = String.format(Locale.CHINA, "%.2f", totalIncome);
		String averagePriceString = String.format(Locale.CHINA, "%.2f", averagePrice);
		vTotalIncome.setText(totalIncomeString + "元");
		// The breakdown lines show the server strings unchanged; only the total and the average
		// are reformatted.
		vScanIncome.setText(financeOutput.getAmount() + "元");
		vCouponIncome.setText(financeOutput.getEvoucherAmount() + "元");
		vTotalCount.setText(financeOutput.getTimes() + "笔");
		// The voucher count is shown on its own and plays no part in the average.
		vCouponCount.setText(financeOutput.getEvoucherTimes() + "笔");
		vAveragePrice.setText(averagePriceString + "元");
	}

	@Override
	protected String getPageName() {
		return TAG;
	}
}

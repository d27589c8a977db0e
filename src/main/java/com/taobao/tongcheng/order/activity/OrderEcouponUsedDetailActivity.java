/*
 * Loads one store coupon through EcouponBusiness and shows its details, with a menu item that
 * prints a receipt for it. onCreate reads the "shopid" and "couponId" extras and only builds the
 * views and sends the request when both are non-empty. The answer arrives in onSuccess, which
 * stores it in ecouponOutput and fills the text views; onError hands the failure to the base
 * class. ecouponOutput stays null until a successful answer arrives, and the print action uses
 * that to choose between printing and showing a still-loading toast. Both paths send a statistics
 * event.
 */
package com.taobao.tongcheng.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.business.EcouponBusiness;
import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;
import com.taobao.tongcheng.printer.Printer;

import java.util.Properties;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.DateUtil;
import unnamed.EcouponVerifyReceipt;
import unnamed.ToastHelper;

public class OrderEcouponUsedDetailActivity extends BaseActivity implements IRemoteBusinessRequestListener {

	private static final String TAG = "OrderEcouponUsedDetail";
	private String storeId;
	private String couponId;
	
	private EcouponBusiness mBusiness;
	/**
	 * Null until onSuccess delivers data; the print handler and bindData both depend on it.
	 */
	private OrderEcouponOutput ecouponOutput;
	
	private TextView vPriceValue;// 优惠金额
	private TextView vNickname;// 淘宝昵称
	private TextView vPhoneNum;// 手机号码
	private TextView vCouponPrice;// 卡券价格
	private TextView vGetShop;// 取券店铺
	private TextView vCancelShop;// 核销店铺
	private TextView vCancelTime;// 核销时间
	private TextView vCouponName;// 券名称
	
	// 昵称、电话为空时需要隐藏掉
	private LinearLayout mNickLinearLayout;
	private LinearLayout mPhonelLinearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_ecoupon_used_detail);

		showActionBar(getString(R.string.ecoupon_used_detail_title));
		
		if (getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			storeId = getIntent().getStringExtra("shopid");
			couponId = getIntent().getStringExtra("couponId");
			// Both ids are required; the request is never sent without them.
			if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(couponId)) {
				showError(getString(R.string.zg_param_error));
			} else {
				initView();
				initData();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters this activity as the listener before the business object is dropped.
		if (mBusiness != null) {
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}
		if (ecouponOutput != null) {
			ecouponOutput = null;
		}
	}
	
	private void initData() {
		// Declares one pending request before it is sent; onSuccess reports it finished with
		// requestFinished.
		initRequestCount(1);
		mBusiness = new EcouponBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		// NumberUtils.toLong falls back to 0 when couponId is not a valid number, for example
		// "12a" is sent as 0.
		mBusiness.getUsedCouponDetail(storeId, NumberUtils.toLong(couponId, 0));
	}
	
	private void initView() {
		// 无数据
		initMaskLayout();
		// The loading state shown here stays until onSuccess calls hideRequestLoading.
		showLoading();
		
		vNickname = (TextView) findViewById(R.id.ecoupon_buyer_nick_name);
		vPhoneNum = (TextView) findViewById(R.id.ecoupon_buyer_phone);
		vCouponName = (TextView) findViewById(R.id.coupon_name);
		mNickLinearLayout = (LinearLayout) findViewById(R.id.ecoupon_buyer_nick_name_ll);
		mPhonelLinearLayout = (LinearLayout) findViewById(R.id.ecoupon_buyer_phone_ll);
		vPriceValue = (TextView) findViewById(R.id.coupon_price_value);
		vCouponPrice = (TextView) findViewById(R.id.coupon_price);
		vGetShop = (TextView) findViewById(R.id.get_shop_info);
		vCancelShop = (TextView) findViewById(R.id.cancel_shop);
		vCancelTime = (TextView) findViewById(R.id.cancel_time);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_print, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_print:
			// A null ecouponOutput means the detail has not loaded yet, so nothing is printed and
			// the user is told the data is still loading.
			if (ecouponOutput != null) {
				// The receipt text is built from the loaded coupon and sent to a Printer bound to
				// the application context.
				EcouponVerifyReceipt printTpl = new EcouponVerifyReceipt();
				Printer printer = new Printer(TaoCouponApplication.context);
				printer.print(printTpl.buildString(ecouponOutput));

				// 数据统计  isAutoPrint 为0 ，表示是主动打印
            	Properties p = new Properties();
            	// The coupon id is read again from the intent, and the key is added only when the
            	// id is non-empty.
            	if(!TextUtils.isEmpty(getIntent().getStringExtra("couponId"))){
            		p.put("ecouponId", getIntent().getStringExtra("couponId"));
            	}
            	if(!TextUtils.isEmpty(ecouponOutput.getUsedShop())){
            		p.put("usedShop", ecouponOutput.getUsedShop());
            	}
            	p.put("isAutoPrint", 0);
            	// success 1 marks a print that was actually sent to the printer.
            	p.put("success", 1);
                TBS.Ext.commitEvent(getPageName(), p);
			} else {
				ToastHelper.showShortToast(getString(R.string.data_loading_hint));
				
				// 数据统计
            	Properties p = new Properties();
            	if(!TextUtils.isEmpty(getIntent().getStringExtra("couponId"))){
            		p.put("ecouponId", getIntent().getStringExtra("couponId"));
            	}
            	// The failure event always records an empty usedShop, success 0 and the print
            	// error message.
            	p.put("usedShop", "");
            	p.put("isAutoPrint", 0);
            	p.put("success", 0);
            	p.put("errorMsg", getString(R.string.print_error_msg));
                TBS.Ext.commitEvent(getPageName(), p);
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Fills every field from ecouponOutput and writes blank text where a value is empty. The fetch
	 * shop shows "-" instead of a blank.
	 */
	private void bindData() {
		
		if (TextUtils.isEmpty(ecouponOutput.getNickName())) {
			vNickname.setText("");
			mNickLinearLayout.setVisibility(View.GONE);
		} else {
			vNickname.setText(ecouponOutput.getNickName());
		}

		if (TextUtils.isEmpty(ecouponOutput.getMobile())) {
			vPhoneNum.setText("");
			mPhonelLinearLayout.setVisibility(View.GONE);
		} else {
			vPhoneNum.setText(ecouponOutput.getMobile());
		}
		
		if (TextUtils.isEmpty(ecouponOutput.getVoucherName())) {
			vCouponName.setText("");
		} else {
			vCouponName.setText(ecouponOutput.getVoucherName());
		}
		
		if (TextUtils.isEmpty(ecouponOutput.getValue())) {
			vPriceValue.setText("");
		} else {
			// Amounts are shown as the currency sign followed by the raw value in orange, for
			// example "10" is shown as the sign plus "10".
			vPriceValue.setText(getString(R.string.money_cny_icon)+ecouponOutput.getValue());
			vPriceValue.setTextColor(getResources().getColor(R.color.orange));
		}
		
		if (TextUtils.isEmpty(ecouponOutput.getPrice())) {
			vCouponPrice.setText("");
		} else {
			vCouponPrice.setText(getString(R.string.money_cny_icon)+ecouponOutput.getPrice());
			vCouponPrice.setTextColor(getResources().getColor(R.color.orange));
		}
		
		if (TextUtils.isEmpty(ecouponOutput.getFetchShop())) {
			vGetShop.setText("-");
		} else {
			vGetShop.setText(ecouponOutput.getFetchShop());
		}
		
		if (TextUtils.isEmpty(ecouponOutput.getUsedShop())) {
			vCancelShop.setText("");
		} else {
			vCancelShop.setText(ecouponOutput.getUsedShop());
		}
		
		if (TextUtils.isEmpty(ecouponOutput.getUsedTime())) {
			vCancelTime.setText("");
		} else {
			// The used time string is reformatted by DateUtil into a Chinese month and day form
			// before display.
			vCancelTime.setText(DateUtil.formatChineseMonthDayFromString(ecouponOutput.getUsedTime()));
		}
		
	}
	
	@Override
	public void onError(RemoteBusiness business, Object o, int sendCount,
			ApiID id, MtopResponse apiResult) {
		// Failures go to the base class handler with false as its last argument; ecouponOutput is
		// left null, so printing keeps showing the loading toast.
		responseErrorHandle(apiResult, business, false);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context,
			int requestType, Object data) {
		// The request is marked finished and the loading view removed before the data is checked,
		// so an empty answer also ends the loading state.
		requestFinished();
		hideRequestLoading();
		if (data == null) {
			showEmptyError(business);
		} else {
			ecouponOutput = (OrderEcouponOutput) data;
			if (ecouponOutput == null) {
				showEmptyError(business);
			} else {
				bindData();
			}
		}
	}

	@Override
	protected String getPageName() {
		return TAG;
	}
}

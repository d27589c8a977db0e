/*
 * Shows the details of one received payment. onCreate builds the view, plays the default
 * notification sound, vibrates for one second and then asks CheckOrderBusiness for the order named
 * by the "orderNo" intent extra, with this activity as the listener. The reply arrives in
 * onSuccess or onError. onSuccess fills in the price, paid amount, table, voucher list and deposit
 * rows. Both callbacks end the loading indicator that was shown before the request.
 */
package com.taobao.tongcheng.check.activity;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.taobao.util.StringUtils;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.check.business.CheckOrderBusiness;
import com.taobao.tongcheng.check.datalogic.EvoucherOutput;
import com.taobao.tongcheng.check.datalogic.OrderOutput;

import java.util.Locale;

import unnamed.BackClickListener;
import unnamed.OrderTracker;

/**
 * 
* <p>Title: TaoCouponClient</p>  
* <p>Description: 查看详情</p>  
 */
public class CashStatusActivity extends BaseActivity implements
		IRemoteBusinessRequestListener {

	private static String TAG = "CashStatus";
	private TextView tv_orderPrice;
	private TextView tv_orderRealPrice;
	private TextView tv_detail;
	private TextView tv_orderTable;
	private TextView tv_coupon;
	private LinearLayout couponLayout;
	private CheckOrderBusiness mBusiness;
	/**
	 * Read from the intent in onCreate and parsed with Long.parseLong, so it must be a decimal
	 * number; a null or non-numeric extra throws NumberFormatException.
	 */
	private String orderNo;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();

		// 铃声提示
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mp = null;
		try {
			// The player is prepared synchronously before start, so any failure in these steps
			// lands in the catch before playback begins.
			mp = new MediaPlayer();
			mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			mp.setDataSource(this.getApplicationContext(), notification);
			mp.prepare();
			// The completion listener frees each player once its sound ends, so the local
			// reference need not be kept after onCreate.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		} catch (Exception e) {
			// release the player and continue
			if (mp != null) {
				mp.release();
			}
		}
		// 震动提示
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Duration is in milliseconds, so this is a one-second buzz.
		vibrator.vibrate(1000);

		// 获得订单号，以订单号去服务器请求订单信息
		orderNo = this.getIntent().getStringExtra("orderNo");

		// 去服务器请求订单信息
		showLoading();
		// The loading indicator shown above is hidden again in onSuccess or in onError.
		mBusiness = new CheckOrderBusiness(TaoCouponApplication.context);
		mBusiness.setRemoteBusinessRequestListener(this);
		mBusiness.getDetail(Long.parseLong(orderNo));

	}

	private void initView() {
		setContentView(R.layout.check_cash_status);
		showActionBar("订单详情");
		tv_orderPrice = ((TextView) findViewById(R.id.orderPrice));
		tv_orderRealPrice = ((TextView) findViewById(R.id.orderRealPrice));
		tv_detail = ((TextView) findViewById(R.id.orderDetail));
		tv_orderTable = ((TextView) findViewById(R.id.orderTable));
		tv_coupon = ((TextView) findViewById(R.id.couponPrice));
		couponLayout = ((LinearLayout) findViewById(R.id.coupon_list));
	}

	private void initListener() {
		((Button) findViewById(R.id.finish_order)).setOnClickListener(new BackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press (ACTION_DOWN) is handled here, by finishing; every other key goes
		// to the base class.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onError(RemoteBusiness business, Object arg, int code,
			ApiID id, MtopResponse result) {
		// On a session error the request is queued so that retryRequest can resend the same call.
		// Otherwise loading is hidden and the server's error text is shown.
		if (!responseErrorHandle(result, business, true)) {
			hideLoading();
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object arg, int code,
			Object result) {
		OrderOutput orderOutput = (OrderOutput) result;
		// A null result only shows a toast; hideLoading still runs at the end of the method.
		if (orderOutput == null) {
			// 返回错误
			MessageUtils.showToast("无法获取订单详情");
		} else {
			OrderTracker.track(orderOutput, "1");
			// The price is wrapped in a font tag so Html.fromHtml renders it in orange; for buyer
			// "A" and price "12.50" the text reads 收到 A 的付款 12.50元.
			String str = "收到 " + orderOutput.getBuyer() + " 的付款 " + "<font color=#ff5500>"
					+ orderOutput.getPrice() + "元" + "</font>";
			// 桌号
			if (!StringUtils.isEmpty(orderOutput.getTableId())) {
				tv_orderTable.setText(orderOutput.getTableId());
			} else {
				// With no table id, the whole table row is hidden instead of being left blank.
				this.findViewById(R.id.tableRow).setVisibility(View.GONE);
			}
			tv_detail.setText(Html.fromHtml(str));
			tv_orderPrice.setText(orderOutput.getPrice() + "元");
			tv_orderRealPrice.setText(orderOutput.getRealPrice() + "元");

			// 如果有坠金显示坠金部分
			double price = Double.valueOf(orderOutput.getPrice());
			double realPrice = Double.valueOf(orderOutput.getRealPrice());
			double couponPrice = price - realPrice;
			// Equal price strings give exactly 0, which hides both the coupon row and the voucher
			// list.
			if (couponPrice != 0) {
				String couponPriceString = String.format(Locale.CHINA, "%.2f",
						couponPrice);
				tv_coupon.setText(couponPriceString + "元");
				// 有坠金的列表
				if (orderOutput.getEvoucherDtos().size() != 0) {
					for (EvoucherOutput eo : orderOutput.getEvoucherDtos()) {
						TextView textView = new TextView(this);
						textView.setText(eo.getVoucherName() + "(￥"
								+ eo.getpreferentialPrice() + ")");
						// getDimension already returns pixels, so the size is applied in
						// COMPLEX_UNIT_PX to avoid scaling it twice.
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBaseContext().getResources().getDimension(R.dimen.check_fontSizeSmall));
						textView.setPadding(0, 0, 0, 12);
						couponLayout.addView(textView);
					}
					couponLayout.setVisibility(View.VISIBLE);
				}
			} else {
				((TableRow) findViewById(R.id.couponTable))
						.setVisibility(View.GONE);
				couponLayout.setVisibility(View.GONE);
			}

			// 如果有定金显示定金部分
			if (!"0.00".equals(orderOutput.getDeposit())) {
				((TextView) findViewById(R.id.orderDeposit)).setText((orderOutput).getDeposit());
				findViewById(R.id.realDepositRow).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.realDepositRow).setVisibility(View.GONE);
			}

		}
		hideLoading();
	}

}

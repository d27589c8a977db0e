/*
 * Cashier screen where a sum and an optional table number are typed on an on-screen keyboard to
 * create a payment order. onCreate builds the views and attaches listener objects that each
 * receive this activity. It also shows the custom keyboard while keeping the system soft keyboard
 * hidden. doCashing validates the amount and calls doCash, which sends the create request through
 * CheckOrderBusiness with this activity as the listener. onSuccess turns the reply into a
 * QrCodeOutput and opens QrCodeActivity; onError hides loading unless the base error handler takes
 * over.
 */
package com.taobao.tongcheng.check.activity;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.taobao.util.StringUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.check.business.CheckOrderBusiness;
import com.taobao.tongcheng.check.datalogic.OrderOutput;
import com.taobao.tongcheng.check.datalogic.QrCodeOutput;

import java.lang.reflect.Method;

import unnamed.CashMoneyEditorActionListener;
import unnamed.CashMoneyTextWatcher;
import unnamed.CashTableEditorActionListener;
import unnamed.CashingClickListener;
import unnamed.EvoucherCheckListener;
import unnamed.KeyboardActionListener;
import unnamed.StringUtils2;

public class CashActivity extends BaseActivity implements IRemoteBusinessRequestListener {
	private static final String TAG = "Cash";

	/**
	 * cashMoney, startCashing, keyboardView, keyboard, isUseEvoucher, cmoChanged and mVibrator are
	 * public. The listener objects built in initListener, and the keyboard listener, are each
	 * constructed with this activity.
	 */
	public EditText cashMoney;
	private EditText cashTable;
	private CheckBox useEvoucher;
	public Button startCashing;

	public KeyboardView keyboardView;
	public Keyboard keyboard;
	public boolean isUseEvoucher = false;
	private String table = "";
	/**
	 * Set by doCashing just before the request and read back in onSuccess, so the QR data carries
	 * the sum that was sent.
	 */
	private Double amount;
	// 标志当前Edittext的值是否改变
	public boolean cmoChanged = false;
	// 震动
	public Vibrator mVibrator;
	private CheckOrderBusiness mBusiness;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initView fills the fields that initListener and initKeyboard then use.
		// The vibrator is fetched first because doCashing vibrates on bad input.
		super.onCreate(savedInstanceState);
		mVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
		setContentView(R.layout.check_cash);
		String shopName = getIntent().getStringExtra("shopName");
		// Without a shopName extra, the title falls back to the default text.
		if (StringUtils2.isEmpty(shopName)) {
			shopName = "收银";
		}
		showActionBar(shopName);
		initView();
		initListener();
		initKeyboard();
	}

	private void initKeyboard() {
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		// keyboardActionListener is set by a field initialiser, so it already exists when this
		// runs during onCreate.
		keyboard = new Keyboard(this, R.xml.symbols);
		// 为键盘绑定到视图
		keyboardView.setKeyboard(keyboard);
		// 启用键盘视图
		keyboardView.setEnabled(true);
		//避免特殊机型弹出放大键个预览框
		keyboardView.setPreviewEnabled(false);
		// 监听
		keyboardView.setOnKeyboardActionListener(keyboardActionListener);
		// 使键盘视图可见
		keyboardView.setVisibility(View.VISIBLE);
	}

	private void initView() {
		startCashing = (Button)findViewById(R.id.start_cashing);
		cashMoney = (EditText)findViewById(R.id.cash_money);
		cashTable = (EditText)findViewById(R.id.cash_table);
		useEvoucher = (CheckBox)findViewById(R.id.useEvoucher);
		useEvoucher.setChecked(false);
		cashMoney.requestFocus();
		// Every branch stops focused fields from raising the system keyboard. Up to SDK 10 the
		// fields get no input type; later versions hide the soft input window-wide and switch it
		// off per field.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			cashMoney.setInputType(EditorInfo.TYPE_NULL);
			cashTable.setInputType(EditorInfo.TYPE_NULL);
		} else if (android.os.Build.VERSION.SDK_INT >= 16) {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
			        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
			// On SDK 16 and above, the method is looked up by name. If the lookup fails, it is only
			// logged and the fields keep their default keyboard behaviour.
			try {
				Method method = EditText.class.getMethod(
				        "setShowSoftInputOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(cashMoney, false);
				method.invoke(cashTable, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
			        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
			// SDK 11 to 15 use this other method name. A failed lookup is also
			// only logged.
			try {
				// 其他系统版本
				Method method = EditText.class.getMethod(
				        "setSoftInputShownOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(cashMoney, false);
				method.invoke(cashTable, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initListener() {
		useEvoucher.setOnCheckedChangeListener(new EvoucherCheckListener(this));
		startCashing.setOnClickListener(new CashingClickListener(this));
		cashMoney.addTextChangedListener(new CashMoneyTextWatcher(this));
		cashMoney.setOnEditorActionListener(new CashMoneyEditorActionListener(this));
		cashTable.setOnEditorActionListener(new CashTableEditorActionListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	public void doCashing() {
		String amountString = cashMoney.getText().toString().trim();
		// An empty entry or a lone "." is rejected before parsing. Each rejection shows a toast
		// and vibrates for 200 ms. "0.001" parses but is below 0.01 and is refused; "12.5" passes
		// and is stored.
		if(amountString.equals(".") || StringUtils.isEmpty(amountString)){
			MessageUtils.showToast(getString(R.string.cash_warning));
			mVibrator.vibrate(200);
			return;
		}else{
			double amount = Double.parseDouble(amountString);
			if(amount<0.01){
				MessageUtils.showToast(getString(R.string.cash_warning));
				mVibrator.vibrate(200);
				return;
			}else if(amount>9999999.99){
				MessageUtils.showToast(getString(R.string.cash_large_warning));
				mVibrator.vibrate(200);
				return;
			}else{
				this.amount = Double.valueOf(amountString);
				// The table text is sent as typed, even when it is empty.
				table = cashTable.getText().toString();
				doCash();
			}
		}
	}

	private void doCash() {
		TBS.Page.ctrlClicked(CT.Button, "Page_Cashing_Btn-Cash");
		showLoading();
		// A new CheckOrderBusiness is made for each request, with this activity as its listener.
		// The loading view stays up until onSuccess or onError.
		mBusiness = new CheckOrderBusiness(TaoCouponApplication.context);
		mBusiness.setRemoteBusinessRequestListener(this);
		mBusiness.doCreate(amount, isUseEvoucher, table);
	}

	private KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardActionListener(this);

	@Override
	public void onError(RemoteBusiness business, Object obj, int arg0, ApiID apiId, MtopResponse result) {
		// On a session error the request is queued for the base retryRequest and the loading
		// view stays up. Otherwise loading is hidden and the error text is shown.
		if(!responseErrorHandle(result, business, true)){
			hideLoading();
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object obj, int arg0, Object data) {
		QrCodeOutput qrCodeOutput = new QrCodeOutput();
		// data is cast to OrderOutput. Its url becomes the QR content and its order number is
		// carried along, while amount and isUseEvoucher come from the fields set before the
		// request.
		OrderOutput orderOutput=(OrderOutput)data;
		qrCodeOutput.setAmount(amount);
		qrCodeOutput.setUseEvoucher(isUseEvoucher);
		qrCodeOutput.setQrCode(orderOutput.getUrl());
		qrCodeOutput.setQrType(QrCodeOutput.ONLINE_QRCODE);
		qrCodeOutput.setOrderNo(orderOutput.getOrderNo());
		gotoQrCodeActivity(qrCodeOutput);
		hideLoading();
	}
	
	/**
	 * 跳到二维码付款页面
	 */
	public void gotoQrCodeActivity(QrCodeOutput out) {
		// Clears both fields and returns focus to the amount, so the screen is ready for the next
		// sale when the user comes back. The QrCodeOutput travels as the "QrCodeOutput" extra.
		cashMoney.requestFocus();
		cashMoney.setText("");
		cashTable.setText("");
		Intent intent = new Intent(this, QrCodeActivity.class);
		intent.putExtra("QrCodeOutput", out);
		startActivity(intent);
	}
	
	@Override
	protected String getPageName() {
		return TAG;
	}

}

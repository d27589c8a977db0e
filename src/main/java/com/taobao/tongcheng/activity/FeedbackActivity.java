/*
 * Collects feedback text of at most 500 characters, shows how many characters remain as the user
 * types, and posts the text with device details through FeedbackBusiness. The activity listens to
 * both the text field and the business object. The text callbacks enforce the limit and update the
 * counter. The request callbacks either hand errors to the base class or report success and close
 * the page.
 */
package com.taobao.tongcheng.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.FeedbackApiData;
import com.taobao.tongcheng.business.FeedbackBusiness;
import com.taobao.tongcheng.util.MessageUtils;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import unnamed.AppConfig;

/**
 * 意见反馈内容提交
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher, IRemoteBusinessRequestListener {

	private final static String TAG = "Feedback";
	private static final int MAX_LETTERS_LIMIT_COUNT = 500;

	private EditText mainContent;
	private TextView leftLetters;
	private FeedbackBusiness feedbackBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_feedback);
		showActionBar(getString(R.string.page_feedback));

		mainContent = (EditText) findViewById(R.id.feedback_main_content);
		leftLetters = (TextView) findViewById(R.id.feedback_content_left_letters);
		leftLetters.setText(String.valueOf(MAX_LETTERS_LIMIT_COUNT) + "字");

		mainContent.addTextChangedListener(this);// 内容字符限制监听器
		feedbackBusiness = new FeedbackBusiness();
		feedbackBusiness.setRemoteBusinessRequestListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.zg_feedback, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_feedback_post:
			// Surrounding whitespace is dropped, so text made only of spaces counts as empty and
			// nothing is sent.
			String content = mainContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				MessageUtils.show(R.string.feedback_tip_content_empty);
			} else {
				showPostProgress();
				// One request is expected, matching the single sendUserFeedback call below.
				initRequestCount(1);
				FeedbackApiData feedbackApiData = new FeedbackApiData();
				feedbackApiData.setContent(content);
				feedbackApiData.setAppType("ddzg_android");
				feedbackApiData.setAppInfo(collectInfo());
				
				feedbackBusiness.sendUserFeedback(feedbackApiData);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Here s is the text before the edit, so the tip appears when the field is already over
		// the limit as a new change begins.
		if (s.length() > MAX_LETTERS_LIMIT_COUNT) {
			MessageUtils.show(R.string.feedback_tip_max_letters);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		/**
		 * 超过最大字符数,截取前面字符数。
		 */
		if (s.length() > MAX_LETTERS_LIMIT_COUNT) {
			// setText fires the watcher again, but the new text is exactly 500 characters, which
			// fails this check and ends the recursion; the cursor is then moved to the end of the
			// cut text.
			mainContent.setText(s.subSequence(0, MAX_LETTERS_LIMIT_COUNT));
			mainContent.setSelection(MAX_LETTERS_LIMIT_COUNT);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		/**
		 * 还剩多少个字
		 */
		int labLength = MAX_LETTERS_LIMIT_COUNT - s.length();
		if (labLength < 0) {
			labLength = 0;
		}
		leftLetters.setText(String.valueOf(labLength) + getString(R.string.one_word));
	}

	/**
	 * 收集当前用户的机型，运营商等信息
	 */
	private String collectInfo() {
		// Builds a colon-separated line in a fixed field order, leaving the brand and sn slots
		// empty. On Wi-Fi with a 720 by 1280 screen, the line ends in "::wifi::720*1280:".
		StringBuilder sb = new StringBuilder();
		// 软件版本:安卓版本:手机型号:品牌名称:网络接入类型:sn:分辨率
		// 不支持的字段用“:”代替
		sb.append(GlobalConfig.getVersionName()).append(":");
		sb.append(Build.VERSION.RELEASE).append(":");
		sb.append(Build.MODEL).append(":");
		sb.append(":");
		// A null network type is appended by StringBuilder as the text "null".
		sb.append(getNetworkType()).append(":").append(":");
		sb.append(AppConfig.screenWidth).append("*").append(AppConfig.screenHeight).append(":");
		return sb.toString();
	}
	
	private String getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		// The listed mobile subtypes map to "2g" or "3g", any other mobile subtype to "2g/3g", and
		// Wi-Fi to "wifi"; no active network, or any other connection type, yields null.
		if (activeNetInfo != null) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = activeNetInfo.getSubtype();
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN: {// 2g
					return "2g";
				}
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_HSPAP: {
					return "3g";
				}
				default: {
					return "2g/3g";
				}
				}
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
		}

		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (feedbackBusiness != null) {
			// The listener is cleared before destroy so no request result reaches this finished
			// activity.
			feedbackBusiness.setRemoteBusinessRequestListener(null);
			feedbackBusiness.destroy();
			feedbackBusiness = null;
		}
	}

	@Override
	public void onError(RemoteBusiness business, Object reqContext, int what, ApiID seqNo,
			MtopResponse mtopResponse) {
		// Error reporting is left to the base class handler, which receives the response and the
		// business object.
		responseErrorHandle(mtopResponse, business, true);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object reqContext, int what, Object returnObj) {
		// Marks the single request done and hides the progress before the success message; finish
		// then closes the page.
		requestFinished();
		hideRequestProgress();
		MessageUtils.show(R.string.feedback_post_hint_success);
		finish();
	}
}

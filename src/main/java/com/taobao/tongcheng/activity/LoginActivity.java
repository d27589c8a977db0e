/*
 * Runs the login screen: it gathers a username, password and, once the server asks for one, a
 * check code, checks the input, stores it in the shared User from LoginHelper and starts
 * LoginTask. LoginTask logs in through LoginManager, then fetches account info through
 * UserBusiness, and reports the outcome as a message code sent through mBaseHandler, which
 * handleMessage acts on. The fields ifShowCheckCode, checkCodeId and jumpBack carry state between
 * these steps. onLoginSuccess must set jumpBack before the LOGIN_SUCCESS message reaches
 * afterLoginSuccess, which holds because it runs earlier in the same background call.
 */
package com.taobao.tongcheng.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.imagebinder.ImageBinder;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.LoginBusiness;
import com.taobao.tongcheng.business.UserBusiness;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.datalogic.User;
import com.taobao.tongcheng.util.MessageUtils;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.StringUtils;

import unnamed.AccountManager;
import unnamed.CommonUtils;
import unnamed.EventPoster;
import unnamed.LoginHelper;
import unnamed.LoginManager;
import unnamed.NetworkChecker;

public class LoginActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener {
	public static final String TAG = "Login";
	/**
	 * Message codes that LoginTask sends through mBaseHandler and handleMessage switches on; each
	 * must stay distinct.
	 */
	private static final int ACCOUNT_ERROR = 2;
	private static final int LOGIN_ERROR = 1;
	private static final int LOGIN_SUCCESS = 4;
	private static final int SETTLED_ERROR = 3;

	private EditText userNameEditText;

	private EditText passwordEditText;

	private View loginCheckcodeView;

	private EditText checkCodeEditText;

	private ImageButton checkCodeImageButton;

	/**
	 * Set to true by the first showCheckCode call and never reset here; it decides whether doLogin
	 * requires and sends a check code.
	 */
	private boolean ifShowCheckCode = false;

	private Button loginButton;

	private Button regButton;

	private String versionName;

	/**
	 * Written on the background thread by onLoginSuccess and read by afterLoginSuccess to choose
	 * between returning to the caller and opening MainActivity.
	 */
	private boolean jumpBack = false;

	/**
	 * Id of the check code image now shown, taken from LoginHelper after a failed login or from a
	 * successful refreshCheckCode.
	 */
	private String checkCodeId;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_login);
		showActionBar(getString(R.string.app_name));
		versionName = GlobalConfig.getVersionName();
		// When a check code image fails to load, the error drawable is set as the view's
		// background.
		mBinder.setFailedListener(new ImageBinder.ImageBinderFailedListener() {

			@Override
			public boolean onBindFailed(String imgURL, boolean load,
					View view) {
				view.setBackgroundResource(R.drawable.check_checkcodeerr);
				return true;
			}
		});
		// initView must run first, because initData attaches listeners to the views that initView
		// looks up.
		initView();
		initData();
	}

	@Override
	protected boolean needCheckLogin() {
		return false;
	}

	private void initView() {
		initMaskLayout();
		userNameEditText = (EditText) findViewById(R.id.login_username);
		passwordEditText = (EditText) findViewById(R.id.login_password);

		loginCheckcodeView = findViewById(R.id.login_checkcode_block);
		checkCodeEditText = (EditText) findViewById(R.id.login_check_code);
		checkCodeImageButton = (ImageButton) findViewById(R.id.change_check_code);

		loginButton = (Button) findViewById(R.id.login_button);
		regButton = (Button) findViewById(R.id.reg_button);
		if (TextUtils.isEmpty(versionName)) {
			versionName = "未知";
		}
		setViewText(R.id.more_version,
				getString(R.string.about_title_version, versionName));
	}

	private void initData() {
		ActionBar mActionBar = getActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(false);
			mActionBar.setHomeButtonEnabled(false);
		}
		loginButton.setOnClickListener(LoginActivity.this);
		regButton.setOnClickListener(LoginActivity.this);

		userNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showView(R.id.login_username_clear);
				} else {
					removeView(R.id.login_username_clear);
				}
			}
		});
		passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showView(R.id.login_password_clear);
				} else {
					removeView(R.id.login_password_clear);
				}
			}
		});
		passwordEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Both the Done action and an Enter key-down sent with IME_NULL submit the
						// form. When the action is Done, the check stops before touching event;
						// any other action returns false and is left to default handling.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| (actionId == EditorInfo.IME_NULL
										&& event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							doLogin(v);
							return true;
						}
						return false;
					}
				});
		checkCodeEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| (actionId == EditorInfo.IME_NULL
										&& event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							doLogin(v);
							return true;
						}
						return false;
					}
				});

		// A stored username is filled in and focus moves to the password, so a returning user only
		// has to type the password.
		User user = LoginHelper.getUser();
		if (!TextUtils.isEmpty(user.getUsername())) {
			userNameEditText.setText(user.getUsername());
			passwordEditText.requestFocus();
		}
	}

	public void onUsernameClearClicked(View view) {
		userNameEditText.setText("");
	}

	public void onPasswordClearClicked(View view) {
		passwordEditText.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks from this button only arrive after showCheckCode has registered this activity as
		// its listener.
		case R.id.change_check_code:
			refreshCheckCode();
			break;
		case R.id.reg_button:
			// Registration opens BrowserActivity on the register URL, with the "login" extra set
			// to false.
			Intent i = new Intent(LoginActivity.this, BrowserActivity.class);
			i.putExtra("Title", "注册");
			i.putExtra("login", false);
			i.putExtra("Uri", GlobalConfig.getRegisterUrl());
			LoginActivity.this.startActivity(i);
			break;
		case R.id.login_button:
			doLogin(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches a new check code asynchronously. On success it keeps the id and shows the image; a
	 * null output, a missing URL or id, or a request error each show the retry toast instead.
	 */
	private void refreshCheckCode() {
		LoginBusiness loginBusiness = new LoginBusiness();
		loginBusiness
				.setRemoteBusinessRequestListener(new IRemoteBusinessRequestListener() {
					@Override
					public void onSuccess(RemoteBusiness business, Object context,
							int requestType, Object data) {
						LoginOutput mLoginOutput = (LoginOutput) data;
						if (mLoginOutput == null
								|| TextUtils.isEmpty(mLoginOutput
										.getCheckCodeUrl())
								|| TextUtils.isEmpty(mLoginOutput
										.getCheckCodeId())) {
							MessageUtils.showToast("系统错误，验证码获取失败！点击图片重试。");
						} else {
							// The id is stored before binding, so the next doLogin sends the id
							// that matches the image on screen.
							checkCodeId = mLoginOutput.getCheckCodeId();
							bindCheckCode(mLoginOutput.getCheckCodeUrl());
						}
					}

					@Override
					public void onError(RemoteBusiness business, Object context,
							int requestType, ApiID apiId, MtopResponse apiResult) {
						MessageUtils.showToast("系统错误，验证码获取失败！点击图片重试。");
					}
				});
		loginBusiness.getCheckCode();
	}

	/**
	 * The checks run in order: network, then empty username or password, then an empty check code
	 * only while one is shown. Each failure shows a toast and returns before anything is saved or
	 * sent.
	 */
	private void doLogin(View v) {
		hideIMM();
		if (!NetworkChecker.isNetworkAvailable(LoginActivity.this)) {
			MessageUtils.showToast(getString(R.string.network_error_check_hint));
			return;
		}
		if (TextUtils.isEmpty(userNameEditText.getEditableText().toString())
				|| TextUtils.isEmpty(passwordEditText.getEditableText()
						.toString())) {
			MessageUtils.showToast(getString(R.string.login_empty_param_hint));
			return;
		}
		if (ifShowCheckCode
				&& TextUtils.isEmpty(checkCodeEditText.getEditableText()
						.toString())) {
			MessageUtils.showToast(getString(R.string.login_empty_checkcode_hint));
			return;
		}
		User user = LoginHelper.getUser();
		// The check code and its id are copied into the user only while the check code block is
		// shown.
		if (ifShowCheckCode) {
			user.setCheckCodeId(checkCodeId);
			user.setCheckCode(checkCodeEditText.getEditableText().toString());
		}
		user.setUsername(userNameEditText.getEditableText().toString());
		user.setPassword(passwordEditText.getEditableText().toString());
		LoginHelper.saveUser(user);
		new LoginTask().execute(user);
	}

	/**
	 * The first call switches the password field's IME action to Next, reveals the check code
	 * block and wires the image button. Every call, including the first, rebinds the image from
	 * LoginHelper's URL.
	 */
	private void showCheckCode() {
		if (!ifShowCheckCode) {
			ifShowCheckCode = true;
			passwordEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			loginCheckcodeView.setVisibility(View.VISIBLE);
			checkCodeImageButton.setOnClickListener(LoginActivity.this);
		}
		bindCheckCode(LoginHelper.getCheckCodeUrl());
	}

	private void bindCheckCode(String url) {
		// The old answer is cleared so it is not submitted against a new image.
		checkCodeEditText.setText("");
		mBinder.bindImage(url, checkCodeImageButton);
	}

	/**
	 * Runs on the background thread. userChanged is true when there is no previous nick or it
	 * differs from the new one. For example, previous "a", new "a" and an intent extra "f" of true
	 * give jumpBack true; an empty previous nick always gives false. The previous nick is read
	 * before LoginHelper.onLogin receives the result.
	 */
	private void onLoginSuccess(LoginOutput result) {
		boolean userChanged = false;
		String prevUseNick = LoginHelper.getNick();
		if (TextUtils.isEmpty(prevUseNick)
				|| !StringUtils.equals(prevUseNick, result.getNick())) {
			userChanged = true;
		}
		jumpBack = getIntent().getBooleanExtra("f", false) && !userChanged;
		LoginHelper.onLogin(result);
	}

	class LoginTask extends AsyncTask<User, Void, Void> {

		private LoginTask() {
		}

		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected Void doInBackground(User... users) {
			// Only the first User passed to execute is used.
			User user = users[0];
			mtopsdk.mtop.util.Result<Object> loginResult = LoginManager
					.getInstance().login(user.getUsername(),
							user.getPassword(), user.getCheckCode(),
							user.getCheckCodeId());
			// On login success, the account info is fetched synchronously on this same thread. If
			// that fetch fails, onLogout follows the earlier onLogin. An error code of
			// "SELLER_NOT_SETTLED" sends SETTLED_ERROR; any other failure sends ACCOUNT_ERROR with
			// the error info.
			if (loginResult.isSuccess()) {
				onLoginSuccess((LoginOutput) loginResult.getModel());
				mtopsdk.mtop.util.Result<AccountOption> accountOption = new UserBusiness()
						.getSyncAccountInfo();
				if (accountOption.isSuccess()) {
					AccountManager.getInstance().setAccount(
							accountOption.getModel());
					mBaseHandler.sendMessage(mBaseHandler
							.obtainMessage(LOGIN_SUCCESS));
				} else {
					LoginHelper.onLogout();
					if (StringUtils.equals("SELLER_NOT_SETTLED", accountOption.getErrCode())) {
						mBaseHandler.sendMessage(mBaseHandler.obtainMessage(
								SETTLED_ERROR, accountOption.getErrInfo()));
					} else {
						mBaseHandler.sendMessage(mBaseHandler
								.obtainMessage(ACCOUNT_ERROR, accountOption.getErrInfo()));
					}
				}
			} else {
				mBaseHandler.sendMessage(mBaseHandler.obtainMessage(LOGIN_ERROR,
						loginResult.getErrInfo()));
			}
			// All UI work goes through the messages above; onPostExecute only hides the loading
			// mask, whatever the outcome.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hideLoading();
		}
	}
	
	/**
	 * With jumpBack, the caller receives RESULT_OK and its own "retry" extra echoed back.
	 * Otherwise a login event is posted and MainActivity is opened. Both paths finish this
	 * activity.
	 */
	private void afterLoginSuccess() {
		if (jumpBack) {
			Intent intent = new Intent();
			intent.putExtra("retry", getIntent().getBooleanExtra("retry",false));
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			EventPoster.postLoginEvent();
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LOGIN_SUCCESS:
			afterLoginSuccess();
			break;
		case LOGIN_ERROR:
			// When LoginHelper holds a check code id after the failure, that id is adopted and the
			// code is shown. If a code was already shown without a new id, a fresh one is fetched
			// to replace the one just used.
			if (!TextUtils.isEmpty(LoginHelper.getCheckCodeId())) {
				checkCodeId = LoginHelper.getCheckCodeId();
				showCheckCode();
			} else if (ifShowCheckCode) {
				refreshCheckCode();
			}
			MessageUtils.showToast(CommonUtils.defaultIfEmptyError((String)msg.obj));
			break;
		case SETTLED_ERROR:
			// An unsettled seller is sent to SettleActivity and the login screen closes.
			startActivity(new Intent(this, SettleActivity.class));
			finish();
			break;
		case ACCOUNT_ERROR:
			MessageUtils.showToast(CommonUtils.defaultIfEmptyError((String)msg.obj));
			break;
		}
		// Returns false for every message code.
		return false;
	}

	@Override
	public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click();
			return true;
		}
		return false;
	}
}

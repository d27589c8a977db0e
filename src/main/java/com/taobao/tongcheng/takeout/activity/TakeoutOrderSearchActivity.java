/*
 * Searches one shop's takeout orders by phone number and opens an order's detail screen when a
 * result is tapped. onCreate reads the shop and an optional "search" keyword from the intent.
 * initData then builds the request object and list controller, and initView puts the search box
 * into the action bar. search() checks the typed number, writes it into the request object and
 * refreshes the list, and results, empty pages and errors come back through the Callback methods.
 */
package com.taobao.tongcheng.takeout.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView.OnEditorActionListener;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TakeoutOrderAdapter;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.controller.BaseListViewController;
import com.taobao.tongcheng.controller.BaseListViewController.Callback;
import com.taobao.tongcheng.takeout.business.TakeoutOrderApiData;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.ecoupon.listview.ListRichView;

import org.apache.commons.lang3.StringUtils;

import unnamed.CommonUtils;
import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.LogUtils;
import unnamed.LoginHelper;
import unnamed.PhoneValidator;
import unnamed.SearchEditorListener;

/**
 * 外卖订单搜索订单
 */
public class TakeoutOrderSearchActivity extends BaseActivity implements TextWatcher, OnItemClickListener, Callback {

	private BaseListViewController baseListViewController;
	/**
	 * Handed to orderListSearchForSeller in initData; search() later changes only its phone field
	 * before asking the controller to refresh.
	 */
	private TakeoutOrderApiData searcgApiData;
	private TakeoutOrderAdapter takeoutOrderAdapter;
	private EditText searchEditText;
	private ImageButton searchClearImageButton;
	private Animation mShake;
	private TakeoutShopOutput mShop;
	private String keyWord;
	private long mShopId;
	private static final String TAG = "TakeoutOrderSearch";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zg_common_simple_list);
		try {
			mShop = (TakeoutShopOutput)this.getIntent().getSerializableExtra("mShop");
			keyWord = this.getIntent().getStringExtra("search");
			// On a missing shop or an id below 1 both init steps are skipped, leaving the
			// controller and search box null; the null checks in search(), onStop, onResume and
			// onDestroy cover that case.
			if(mShop == null || mShop.getShopId() < 1){
				showError(getString(R.string.zg_param_error));
				return;
			}
			mShopId=mShop.getShopId();
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			showError(getString(R.string.zg_param_error));
			return;
		}
		// initData must run first because initView may call search() at once, and search() uses
		// searcgApiData and baseListViewController.
		initData();
		initView();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_search, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {

		case R.id.menu_search:
			// Runs the same check as the keyboard search, so an invalid number shakes the field
			// instead of searching.
			search();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	public void initView() {
		mShake = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shake);
		ActionBar mActionBar = this.getActionBar();

		mActionBar.setTitle("");
		mActionBar.setLogo(R.drawable.zg_head_transparent);

		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayShowCustomEnabled(true);

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(Gravity.CENTER);

		View bar = this.getLayoutInflater().inflate(R.layout.zg_search_actionbar, null);

		searchEditText = (EditText) bar.findViewById(R.id.zg_ab_search_text);
		searchClearImageButton = (ImageButton) bar.findViewById(R.id.zg_ab_search_text_clear);
		searchClearImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});
		searchEditText.setHint(R.string.zg_search_takeout_order_hint);
		searchEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mActionBar.setCustomView(bar, lp);
		mActionBar.show();
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.setOnEditorActionListener(mEditListener);
		searchEditText.addTextChangedListener(this); 
		// A valid number from the "search" extra fills the box and searches at once. Otherwise,
		// after 150 ms, the box takes focus and the soft keyboard is toggled.
		if(validParam(keyWord)){
			searchEditText.clearFocus();
			// The text watcher is already attached, so this setText also passes through
			// onTextChanged.
			searchEditText.setText(keyWord);
			search();
		}else {
			searchEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					searchEditText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) searchEditText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 150); 
		}
	}
	/**
	 * 隐藏软键盘
	 */
	public void hideIMMResult() {
		// Acts only when a view has focus; the hide result goes to mEditIMMResult, which starts a
		// search if the keyboard was really hidden.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS, mEditIMMResult);
		}
	}
	public void initData() {
		searcgApiData = new TakeoutOrderApiData();
		searcgApiData.setWid(mShopId);
		// Status, type and all-shop flag stay 0 for every search; phone starts empty and is filled
		// by search().
		searcgApiData.setStatus(0);
		searcgApiData.setType(0);
		searcgApiData.setIsAllShop(0);
		searcgApiData.setPhone("");
		TakeoutOrderBusiness business = new TakeoutOrderBusiness();
		ListDataLogic orderDataLogic = business.orderListSearchForSeller(searcgApiData);

		takeoutOrderAdapter = new TakeoutOrderAdapter(getActivity(), R.layout.app_order_message_box);

		baseListViewController = new BaseListViewController(this);
		ListRichView mListView = (ListRichView) findViewById(R.id.list_view);
		this.baseListViewController.setEnableRefresh(false);
		this.baseListViewController.setListView(mListView);
		this.baseListViewController.setCallback(this);
		this.baseListViewController.setDataLogic(orderDataLogic);
		this.baseListViewController.setAdapter(takeoutOrderAdapter);
		this.baseListViewController.setOnItemClickListener(this);
	}
	private OnEditorActionListener mEditListener = new SearchEditorListener(this);
	private void search() {
		if (searchEditText == null) {
			return;
		}
		String key = searchEditText.getText().toString();
		// For example, "12a" fails the digit check and only shakes the field, leaving the last
		// request and list untouched.
		if (validParam(key)) {
			searcgApiData.setPhone(key);
			hideIMM();
			baseListViewController.refresh();
		} else {
			searchEditText.startAnimation(mShake);
		}
	}

	@Override
	public void startReceive() {

	}

	@Override
	public void loadFinish() {

	}

	@Override
	public void dataReceived() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row's ListItem wraps a TakeoutOrderOutput; only its order id goes to
		// TakeoutOrderActivity, under "orderid".
		ListItem itemDataObject = (ListItem) parent.getItemAtPosition(position);
		if (itemDataObject != null) {
			TakeoutOrderOutput order = (TakeoutOrderOutput) itemDataObject.getData();
			Intent i = new Intent(TakeoutOrderSearchActivity.this, TakeoutOrderActivity.class);
			i.putExtra("orderid", order.getOrderId());
			startActivity(i);
		}
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	protected String getEmptyTip() {
		return getString(R.string.zg_no_content);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (baseListViewController != null) {
			baseListViewController.destroy();
		}
		mShake = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (baseListViewController != null) {
			baseListViewController.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (baseListViewController != null) {
			baseListViewController.resume();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean error = false;

		// Only warns and never blocks typing: more than 13 characters or any non-digit shows the
		// toast. An empty field passes, since isDigitsOnly is true for an empty sequence and
		// StringUtils.length counts null as 0. For example, "12a" toasts on its third character.
		if (StringUtils.length(s) > 13) {
			error = true;
		} else if (!TextUtils.isDigitsOnly(s)) {
			error = true;
		}

		if (error) {
			MessageUtils.showToast(getString(R.string.zg_search_telephone_error));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void retryRequest() {
		// Retry asks for the next page again, with the phone last searched.
		baseListViewController.loadNextPage();
	}

	@Override
	public void onRetryClick(View v) {
		// The error view is hidden first, then the request is retried.
		hideError();
		retryRequest();
	}

	@Override
	public void onEmpty() {
		// An empty result shows the no-data message, and tapping it retries through onRetryClick.
		showError(getString(R.string.zg_no_data), new OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetryClick(v);
			}
		});
	}

	@Override
	public void onError(String code, String message) {
		// Session-invalid codes send the user to log in again. Any other failure shows the
		// message, or a default when it is empty, with tap-to-retry.
		if (LoginHelper.isSessionInvalidCode(code)) {
			retryLogin();
		} else {
			showError(CommonUtils.defaultIfEmptyError(message), new OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetryClick(v);
				}
			});
		}
	}

	@Override
	public void onRefreshComplete() {
	}
	/**
	 * 验证手机号码格式 
	 */
	private boolean validParam(String phone) {
		// error holds the verdict and ends true only for a non-empty, all-digit string that
		// PhoneValidator accepts. "" and "12a" both return false without PhoneValidator being
		// asked.
		boolean error = true;
		if (TextUtils.isEmpty(phone)) {
			error = false;
		} else if (!TextUtils.isDigitsOnly(phone)) {
			error = false;
		} else if (!PhoneValidator.isValid(phone)) {
			error = false;
		}
		return error;
	}

	/**
	 * The handler uses the main looper, so onReceiveResult, and the search() it starts, run on the
	 * UI thread.
	 */
	private SearchResultReceiver mEditIMMResult = new SearchResultReceiver(new Handler(Looper.getMainLooper()));

	class SearchResultReceiver extends ResultReceiver {
 		public SearchResultReceiver(Handler handler) {
			super(handler);
		}
 		@Override
		protected synchronized void onReceiveResult(int resultCode, Bundle resultData) {
 			// Any other result code, such as a keyboard that was already hidden, starts no search.
 			if (resultCode == InputMethodManager.RESULT_HIDDEN) {
 				search();
			}
		}
	}
}

/*
 * Lets the user search a store's items by keyword from a search box placed in the action bar.
 * onCreate needs the "mShop" extra, takes an optional "s" status filter and optional "shopid",
 * then calls initView. search() can be started from the menu item, from the editor action
 * listener, or by SearchResultReceiver once hideIMMResult has closed the keyboard. Each non-empty
 * query puts a new OrderItemFragment into the list area; an empty query only shakes the box.
 */
package com.taobao.tongcheng.order.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.bean.SoldStatusEnum;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.order.fragment.OrderItemFragment;
import com.taobao.tongcheng.util.MessageUtils;

import org.apache.commons.lang3.StringUtils;

import unnamed.OrderItemSearchEditorListener;

/**
 * 订单商品搜索页面
 */
public class OrderItemSearchActivity extends BaseActivity implements TextWatcher {
	public static final String TAG = "OrderItemSearch";
	
	private OrderStoreOutput mStore;
	private String mStoreId;
	private ImageButton searchClearImageButton;
	private EditText searchEditText;
	private Animation mShake;
	private SearchResultReceiver mEditIMMResult;
	/**
	 * Searches all statuses unless the caller passes "s".
	 */
	private int mIndex = SoldStatusEnum.ALL.status;
	protected String keyword;
	
	/**
	 * The receiver's handler uses the main looper, so onReceiveResult, and the search() it calls,
	 * run on the UI thread where views may be touched.
	 */
	public OrderItemSearchActivity() {
		mEditIMMResult = new SearchResultReceiver(new Handler(Looper.getMainLooper()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_listview_main);
		// On any error branch initView never runs and searchEditText stays null;
		// onOptionsItemSelected checks for that.
		if(getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else if (!getIntent().hasExtra("mShop")) {
			showError(getString(R.string.zg_param_error));
		}else{
			if(getIntent().hasExtra("s")){
				mIndex = getIntent().getIntExtra("s", 0);
			}
			// A "shopid" extra overrides the store id from "mShop", and mStore is then left null.
			if(getIntent().hasExtra("shopid")){
				//如果有shopid参数，则直接使用
				mStoreId = getIntent().getStringExtra("shopid");
			}else{
				mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
				mStoreId = mStore.getId();
			}
			// Empty id, from either source, shows the error instead of the search UI.
			if(TextUtils.isEmpty(mStoreId)) {
				showError(getString(R.string.zg_param_error));
			}else{
				initView();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		if(item.getItemId() == R.id.menu_search) {
			// Guards against the error paths in onCreate, where the search box was never built.
			if(searchEditText != null) {
				search();
			}
			flag = true;
		}else{
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
		 
	}
	
	public void initView(){
		// Played by search() on the box when the query is empty.
		mShake = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shake);
		ActionBar mActionBar = getActionBar();
		mActionBar.setTitle("");
		mActionBar.setLogo(R.drawable.zg_head_transparent);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayShowCustomEnabled(true);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(Gravity.CENTER);
		View bar = getLayoutInflater().inflate(R.layout.zg_search_actionbar, null);
		searchEditText = (EditText) bar.findViewById(R.id.zg_ab_search_text);
		searchClearImageButton = (ImageButton) bar.findViewById(R.id.zg_ab_search_text_clear);
		searchClearImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});
		searchEditText.setHint(R.string.zg_search_hint);
		mActionBar.setCustomView(bar, lp);
		mActionBar.show();
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.setOnEditorActionListener(mEditListener);
		searchEditText.addTextChangedListener(this);
		// A non-empty keyword fills the box and searches right away; otherwise the box gets focus
		// and the soft keyboard is toggled 150 ms later through the view's message queue.
		if(!TextUtils.isEmpty(keyword)) {
			searchEditText.clearFocus();
			searchEditText.setText(keyword);
			search();
		}else{
			searchEditText.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					searchEditText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) searchEditText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			},150);
		  }
	}
	/**
	 * With no focused view nothing is hidden and no result arrives, so no search follows.
	 */
	public  void hideIMMResult() {
		if (getCurrentFocus() == null){
			 return;
		  }else{
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			// Passing mEditIMMResult makes the keyboard service report back, and
			// SearchResultReceiver turns a hidden result into a search.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS, mEditIMMResult);
		  }
	}
	
	/**
	 * Built with this activity so the listener in its own class can reach back into it.
	 */
	private TextView.OnEditorActionListener mEditListener = new  OrderItemSearchEditorListener(this);
	
	class SearchResultReceiver extends ResultReceiver {
		public SearchResultReceiver(Handler handler) {
			super(handler);
		}
		
		@Override
		protected synchronized void onReceiveResult(int resultCode, Bundle resultData) {
			// Only RESULT_HIDDEN searches; codes such as RESULT_UNCHANGED_HIDDEN, where the
			// keyboard was already closed, do nothing.
			if(resultCode == InputMethodManager.RESULT_HIDDEN) {
				search();
			}
		}
	}

	/**
	 * 搜索商品
	 */
	private void search() {
		String keyWord = searchEditText.getText().toString();
		if(!TextUtils.isEmpty(keyWord)) {
			// Passes -1L as category, the same value the list screen uses when a category id
			// cannot be parsed, together with the chosen status and store.
			OrderItemFragment fragment = OrderItemFragment.newInstance(mIndex, keyWord, mStoreId, -1L);
			// Every search builds a new fragment rather than reusing the previous one.
			this.initListView(fragment);
			this.hideError();
			this.hideIMM();
		}else{
			searchEditText.startAnimation(mShake);
		}
	}

	@Override
	public void onRetryClick(View view) {
		retryRequest();
	}
	
	/* (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// StringUtils.length gives 0 for null; past 15 characters the message appears on each
		// further change, e.g. typing the 16th and then the 17th character shows it twice, but the
		// text is not cut.
		int strLength = StringUtils.length(s);
		if (strLength > 15) {
			MessageUtils.showMessage(getString(R.string.order_item_title_error));

		}
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	protected String getEmptyTip() {
		// Text for an empty result list.
		return getString(R.string.zg_no_content);
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the store and button references once the activity is gone.
		mStore = null;
		searchClearImageButton = null;
	}


	
}

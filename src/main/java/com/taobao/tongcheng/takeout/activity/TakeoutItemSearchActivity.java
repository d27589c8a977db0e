/*
 * Lets a user search one shop's takeout items by a keyword typed into a custom action-bar field,
 * and shows the matches in a list fragment. onCreate reads the shop and a sold-status filter from
 * the intent, then initView builds the search bar. With a preset keyword it searches at once;
 * otherwise it focuses the field and opens the keyboard. search can be reached from the menu
 * action, the keyboard's search key, or the result receiver that fires after hideIMMResult hides
 * the keyboard. Each path reads the field text, shakes the field when it is empty, and otherwise
 * hands the shop id, filter and keyword to a new TakeoutItemFragment.
 */
package com.taobao.tongcheng.takeout.activity;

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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.bean.TakeoutSoldStatusEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;
import com.taobao.tongcheng.takeout.fragment.TakeoutItemFragment;
import com.taobao.tongcheng.util.MessageUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 外卖搜索菜品
 */
public class TakeoutItemSearchActivity extends BaseActivity implements TextWatcher {

    public static final String TAG = "TakeoutItemSearch";
    private EditText searchEditText;
    private ImageButton searchClearImageButton;
    private Animation mShake;

    private TakeoutShopOutput mShop;
    /**
     * initView searches immediately only if this is non-empty when it runs; search itself reads
     * the field, not this value.
     */
    protected String keyword = "";
    /**
     * Sold-status filter passed to the fragment; it stays ALL unless the intent carries a "search"
     * int extra.
     */
    private Integer mIndex = TakeoutSoldStatusEnum.ALL.status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_listview_main);
        // Without the shop extra, initView never runs, so searchEditText stays null and every
        // later search call returns at its null check.
        if (getIntent().hasExtra("mShop")) {
            mShop = (TakeoutShopOutput) getIntent().getSerializableExtra("mShop");
            if (getIntent().hasExtra("search")) {
                mIndex = getIntent().getIntExtra("search", TakeoutSoldStatusEnum.ALL.status);
            }
            initView();
        } else {
            showError(getString(R.string.zg_param_error));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zg_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            search();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 页面的初始化
     */
    public void initView() {
        // Played by search when the field is empty, instead of starting a request.
        mShake = AnimationUtils.loadAnimation(
                getActivity().getApplicationContext(), R.anim.shake);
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


        // A preset keyword is copied into the field before search, because search reads the field
        // text.
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.clearFocus();
            searchEditText.setText(keyword);
            search();
        } else {
            // With no keyword, focusing the field and toggling the soft keyboard is posted to run
            // 150 ms later rather than inside onCreate.
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 150);

        }
    }

    private TextView.OnEditorActionListener mEditListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


            // Only the keyboard's search action is consumed; returning false leaves every other
            // action to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }

            return false;
        }
    };

    /**
     * Bound to the main looper so onReceiveResult, and the view work in search, run on the UI
     * thread.
     */
    private SearchResultReceiver mEditIMMResult = new SearchResultReceiver(new Handler(Looper
            .getMainLooper()));

    /**
     * 输入法隐藏后开始搜索
     */
    class SearchResultReceiver extends ResultReceiver {

        public SearchResultReceiver(Handler h) {
            super(h);
        }

        @Override
        protected synchronized void onReceiveResult(int rscode, Bundle bundle) {
            // Searches only when the keyboard was actually hidden by the request; other result
            // codes, such as the keyboard already being hidden, do nothing.
            if (rscode == InputMethodManager.RESULT_HIDDEN) {
                search();
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideIMMResult() {

        // With no focused view there is no window token, so nothing is hidden and the receiver
        // never calls search.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS, mEditIMMResult);
        }
    }

    /**
     * 搜索
     */
    private void search() {
        if (searchEditText == null) {
            return;
        }
        // This local shadows the keyword field, which search never updates.
        final String keyword = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            // Each non-empty search builds a fresh fragment through initListView.
            initListView(TakeoutItemFragment.newInstance(mIndex, mShop.getShopId(), keyword, -1L));
            hideError();
            hideIMM();
        } else {
            // Empty input gives visual feedback only; no fragment is created and the current
            // results stay.
            searchEditText.startAnimation(mShake);
        }
    }

    protected String getEmptyTip() {
        return getString(R.string.zg_no_content);
    }

    @Override
    public void onRetryClick(View v) {
        retryRequest();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // StringUtils.length treats null as 0. The toast repeats on every change while the text
        // exceeds 15 characters, and the text is not cut.
        if (StringUtils.length(s) > 15) {
            MessageUtils.showToast(getString(R.string.order_item_title_error));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shop and button references once the activity is destroyed.
        mShop = null;
        searchClearImageButton = null;
    }
}

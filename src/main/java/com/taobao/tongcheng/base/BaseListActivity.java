/*
 * Base activity for a single paged list driven by a BaseListViewController. Subclasses supply the
 * layout, data logic and adapter, call initListView after onCreate has set the content view, and
 * then call requestData to start loading. The activity is the controller's callback. Empty results
 * and errors show the shared error page, whose click asks the controller for the next page, and a
 * session-invalid error code starts a silent re-login.
 */
package com.taobao.tongcheng.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.controller.BaseListViewController;
import com.taobao.ecoupon.listview.ListRichView;

import unnamed.CommonUtils;
import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.LoginHelper;

/**
 * 功能：List使用的Activity Controller使用
 */
public abstract class BaseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BaseListViewController.Callback {
    private static final String TAG = "BaseListActivity";
	protected BaseListViewController baseListViewController;

    @Override
	protected String getPageName() {
		return "BaseListActivity";
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewLayout());
		initMaskLayout();
	}

	/**
	 * Looks up the view with id list_view in the current content view, so it must run after
	 * setContentView; getDataLogic and getAdapter are each called once here.
	 */
	protected void initListView() {
		baseListViewController = new BaseListViewController(this);
        final ListRichView mListView = (ListRichView) findViewById(R.id.list_view);
        baseListViewController.setEnableRefresh(true);
		baseListViewController.setRefreshType(BaseListViewController.RefreshType.BASE);
		baseListViewController.setListView(mListView);
        baseListViewController.setCallback(this);
        baseListViewController.setDataLogic(getDataLogic());
		baseListViewController.setAdapter(getAdapter());
        baseListViewController.setOnItemClickListener(this);
	}

	/**
	 * Starts a refresh through the controller, so initListView must have run first.
	 */
	protected void requestData() {
		baseListViewController.refresh();
	}

	abstract protected ListDataLogic getDataLogic();

	protected String getEmptyTip() {
		return getString(R.string.zg_no_content);
	}

    abstract protected TcListBaseAdapter getAdapter();

	protected int getContentViewLayout() {
        return R.layout.zg_common_simple_list;
	}

    /**
     * onDestroy, onStop and onResume use the controller without a null check, so a subclass must
     * call initListView from its onCreate.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		baseListViewController.destroy();
	}

    @Override
	public void onStop() {
		super.onStop();
		baseListViewController.pause();
	}

    @Override
	public void onResume() {
		super.onResume();
		baseListViewController.resume();
	}

	public ListItem getItemAtPosition(int position) {
		return baseListViewController.getItem(position);
	}

	@Override
	public void startReceive() {

	}

    /**
     * Replaces the base resend of queued requests. Here retry asks the controller for the next
     * page again.
     */
    @Override
	public void retryRequest() {
		baseListViewController.loadNextPage();
	}

	@Override
	public void loadFinish() {

	}

    @Override
	public void onRefreshComplete() {

	}

    @Override
	public void dataReceived() {
	}

    /**
     * Only the error page is hidden before asking for the next page; no loading page is shown.
     */
    @Override
	public void onRetryClick(View view) {
		hideError();
		retryRequest();
	}

    /**
     * An empty list still gets a clickable error page, so the user can ask for data again.
     */
    @Override
	public void onEmpty() {
		showError(getString(R.string.zg_no_data), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetryClick(v);
			}
		});
	}

    /**
     * Session-invalid codes go to re-login instead of the error page. Any other error shows
     * errorMessage as passed through CommonUtils.defaultIfEmptyError, with a retry click.
     */
    @Override
	public void onError(String errorCode, String errorMessage) {
		if (LoginHelper.isSessionInvalidCode(errorCode)) {
			retryLogin();
		} else {
			showError(CommonUtils.defaultIfEmptyError(errorMessage),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onRetryClick(v);
						}
					});
		}
	}

}

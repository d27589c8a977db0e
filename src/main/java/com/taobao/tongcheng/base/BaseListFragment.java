/*
 * Fragment base for a paged list. onCreateView inflates the list layout, adds the mask layout,
 * builds a BaseListViewController for the view with id list_view, and starts the first refresh at
 * once. For as long as the view exists, a ListRefreshEventHandler on the application event bus
 * routes each refresh event to refreshList(RefreshTypeEnum), which does nothing unless a subclass
 * overrides it. Controller callbacks show the shared error page or send session-invalid errors to
 * the inherited re-login flow. Retry loads the next page instead of replaying queued requests.
 */
package com.taobao.tongcheng.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.controller.BaseListViewController;
import com.taobao.tongcheng.event.ListRefreshEvent;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.ecoupon.listview.ListRichView;

import unnamed.CommonUtils;
import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.LoginHelper;
import unnamed.PageTracker;
import unnamed.RefreshEvent;

/**
 * 功能：List使用的Fragment Controller使用
 */
public abstract class BaseListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, BaseListViewController.Callback {
    private static final String TAG = "BaseListFragment";
	protected BaseListViewController baseListViewController;
    /**
     * Created and registered in onCreateView, then unregistered and nulled in onDestroyView, so
     * refresh events only reach a fragment whose view exists.
     */
    public ListRefreshEventHandler mRefreshEvent;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageTracker.getInstance().track(getClass().getSimpleName(), "load");
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRefreshEvent = new ListRefreshEventHandler();
		TaoCouponApplication.eventBus.register(mRefreshEvent);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View mContentView = inflater.inflate(getContentViewLayout(), container, false);
		initMaskLayout(mContentView);
        final ListRichView mListView = (ListRichView) mContentView.findViewById(R.id.list_view);
        initBaseListView(mListView);
		return mContentView;
	}

	/**
	 * The host must be a BaseActivity for the cast. The header is added before the controller's
	 * setAdapter call, since ListView before Android 4.4 only accepts headers before an adapter is
	 * set. The first refresh starts before the view is returned, so callbacks may arrive early.
	 */
	protected BaseListViewController initBaseListView(final ListRichView mListView) {
		baseListViewController = new BaseListViewController((BaseActivity) getActivity());
		baseListViewController.setEnableRefresh(true);
		baseListViewController.setRefreshType(BaseListViewController.RefreshType.BASE);
		baseListViewController.setListView(mListView);

		View headerView = getHeaderView();
		if (headerView != null) {
            mListView.addHeaderView(headerView);
		}
        baseListViewController.setCallback(this);
        baseListViewController.setDataLogic(getDataLogic());
		baseListViewController.setAdapter(getAdapter());
        baseListViewController.setOnItemClickListener(this);

        baseListViewController.refresh();
		return baseListViewController;
	}

	/**
	 * Null means no header; a subclass returns a view here to add one.
	 */
	protected View getHeaderView() {
		return null;
	}

	abstract protected ListDataLogic getDataLogic();

	protected String getEmptyTip() {
		return getString(R.string.zg_no_content);
	}

    abstract protected TcListBaseAdapter getAdapter();

	protected int getContentViewLayout() {
        return R.layout.zg_common_simple_list;
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// The controller is destroyed together with the view it was built for, so a view recreated
		// from the back stack gets a new controller.
		baseListViewController.destroy();
		TaoCouponApplication.eventBus.unregister(mRefreshEvent);
		mRefreshEvent = null;
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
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
     * Overrides the base replay of queued requests. A retry click, or a successful re-login
     * through onAutoLoginSuccess or onNewLoginSuccess, therefore asks the controller for the next
     * page.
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
     * Skips the base loading page; only the error page is hidden before loading.
     */
    @Override
	public void onRetryClick(View view) {
		hideError();
		retryRequest();
	}

    @Override
	public void onEmpty() {
		showError(getString(R.string.zg_no_data), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetryClick(v);
			}
		});
	}

    @Override
	public void onError(String errorCode, String errorMessage) {
		if (LoginHelper.isSessionInvalidCode(errorCode)) {
			// Uses the inherited re-login; on success the RELOGIN handler calls retryRequest,
			// which here loads the next page.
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

    public class ListRefreshEventHandler implements ListRefreshEvent {

        @Override
        public void onEvent(RefreshEvent model) {
            // Only the refresh type is passed on, to a method that ignores it unless overridden.
            refreshList(model.type);
        }
    }

	/**
	 * Empty by default so each subclass picks the refresh types it reacts to; the no-argument
	 * refreshList is the one that reloads.
	 */
	public void refreshList(RefreshTypeEnum type) {
	}

	/**
	 * Does nothing until onCreateView has built the controller. Any error page is hidden first so
	 * it does not cover the new result.
	 */
	public void refreshList() {
		if (baseListViewController != null) {
			hideError();
			baseListViewController.refresh();
		}
	}

}

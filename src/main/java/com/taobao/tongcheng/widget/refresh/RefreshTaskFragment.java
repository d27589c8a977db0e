/*
 * Base fragment that joins a RefreshListView with hint views for loading, no data and retry, and
 * runs its TaskFragment task for both pull-to-refresh and append. Subclasses call initListView
 * with the inflated layout before any refresh, since onRefresh uses mListView. Pulling, tapping
 * the retry hint and autoFirstRefresh all go through onRefresh. saveStatus and restoreStatus copy
 * the four views' visibilities into one ViewStatus so they can be put back later.
 */
package com.taobao.tongcheng.widget.refresh;

import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.TaskFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NetworkChecker;
import unnamed.ToastHelper;

/**
 * 具有基本刷新与加载更多功能的Fragment，上方具有RefreshListView，下方有重试、加载中、无数据按钮耦合
 * 
 * 耦合详细说明见接口 @see TaskFragment	以及变量说明 @see mViewDoingHint mViewNoDataHint mViewRetryHint
 */
public abstract class RefreshTaskFragment<Progress, Result> extends TaskFragment<Void,Progress,Result>
															implements RefreshListView.OnAppendListener,RefreshListView.OnRefreshListener{

	/** 用以存储view的状态 **/
	public static class ViewStatus {
		int listVisibility;
		int retryHintVisibility;
		int noDataHintVisibility;
		int doingHintVisibility;

		protected ViewStatus() {
			listVisibility = UNSPECIFIED_VISIBILITY;
			retryHintVisibility = UNSPECIFIED_VISIBILITY;
			noDataHintVisibility = UNSPECIFIED_VISIBILITY;
			doingHintVisibility = UNSPECIFIED_VISIBILITY;
		}
	}

	/**
	 * Marks that no value was recorded; it differs from View's visibility constants, so
	 * setViewStatus can tell it apart and skip that view.
	 */
	private static int UNSPECIFIED_VISIBILITY = 828;

	private ViewStatus mViewStatus = new ViewStatus();

	/** listView 对象，子类直接使用 **/
	protected RefreshListView mListView;

	/** 加载中状态提示区域 **/
	protected View mViewDoingHint;

	/** 默认没数据状态提示区域 **/
	protected View mViewNoDataHint;

	/** 重试区域 **/
	protected View mViewRetryHint;

	/** 是否需要自动刷新 **/
	protected AtomicBoolean mNeedAutoRefresh = new AtomicBoolean(true);

	/** 初始化界面 **/
	protected void initListView(View v) {
		mViewDoingHint = v.findViewById(R.id.listview_doing_hint);
		mViewNoDataHint = v.findViewById(R.id.listview_nodata_hint);
		mViewRetryHint = v.findViewById(R.id.listview_retry_hint);
		// Tapping retry takes the same path as a pull, including the network check.
		mViewRetryHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		mListView = (RefreshListView) v.findViewById(R.id.listview_common);
	}
	
	public void autoFirstRefresh(){
		// getAndSet lets only the first call on this fragment instance start a refresh; later
		// calls do nothing.
		if (mNeedAutoRefresh.getAndSet(false)) {
			onRefresh();
		}
	}

	private int getViewStatus(View v) {
		// A missing view is stored as the marker, so restoreStatus leaves it untouched.
		return v == null ? UNSPECIFIED_VISIBILITY : v.getVisibility();
	}

	private void setViewStatus(View v, int vis) {
		if (v != null && vis != UNSPECIFIED_VISIBILITY) {
			v.setVisibility(vis);
		}
	}

	/** 保存数据 **/
	protected void saveStatus() {
		mViewStatus.doingHintVisibility = getViewStatus(mViewDoingHint);
		mViewStatus.listVisibility = getViewStatus(mListView);
		mViewStatus.noDataHintVisibility = getViewStatus(mViewNoDataHint);
		mViewStatus.retryHintVisibility = getViewStatus(mViewRetryHint);
	}

	/** 恢复数据 **/
	protected void restoreStatus() {
		setViewStatus(mViewDoingHint, mViewStatus.doingHintVisibility);
		setViewStatus(mViewNoDataHint, mViewStatus.noDataHintVisibility);
		setViewStatus(mListView, mViewStatus.listVisibility);
		setViewStatus(mViewRetryHint, mViewStatus.retryHintVisibility);
	}

	/** 用以下拉刷新返回 **/
	@Override
	public void onRefresh() {
		// Without a network, the list is told the work is complete at once, so its header leaves
		// REFRESHING instead of spinning.
		if (!NetworkChecker.isNetworkAvailable(getActivity())) {
			ToastHelper.showToast(getActivity(), getString(R.string.network_error_check_hint), true);
			mListView.onRefreshOrAppendComplete();
			return ;
		}
		// Refresh and append both start the same task with no parameters.
		startTask((Void[]) null);
	}

	/** 触底自动加载 **/
	@Override
	public void onAppend() {
		// Unlike onRefresh, no network check is made here before the task starts.
		startTask((Void[]) null);
	}

	/**
	 * 子类实现 获得页面 Tag 名
	 */
	@Override
	protected abstract String getPageName();
}

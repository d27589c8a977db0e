/*
 * Drives a paged list by binding a ListRichView to a ListDataLogic and acting as that logic's
 * StateListener, turning its load events into UI updates and calls on an optional Callback. Setup
 * has an order: call setEnableRefresh and setRefreshType before setListView, and call setListView
 * and setDataLogic before setAdapter, which binds them. A refresh resets the data logic and loads
 * the first page. The shared refreshing flag lets data or an error close that refresh at most
 * once.
 */
package com.taobao.tongcheng.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.taobao.ecoupon.listview.ListRichView;
import com.taobao.ecoupon.listview.datalogic.StateListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.adapter.TcListBaseAdapter;
import com.taobao.tongcheng.base.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.ListRefreshListener;
import unnamed.LogUtils;
import unnamed.LoginHelper;
import unnamed.PageTracker;

/**
 * 表单通用业务类封装
 */
public class BaseListViewController implements StateListener {
    /**
     * True from beginRefresh until the next finishRefresh. The atomic compare-and-set lets
     * completion be reported only once, even if both data and an error arrive.
     */
    private AtomicBoolean refreshing;
	protected ListRichView listView;
	protected TcListBaseAdapter adapter;
	protected ListDataLogic dataLogic;
	protected boolean enableRefresh;
	protected RefreshType refreshType = RefreshType.BASE;
	protected ListRichView.OnRefreshListener refreshListener = new ListRefreshListener(this);
	protected BaseActivity context;
	private int defaultTipResId;

	protected Callback callback;

	public BaseListViewController(BaseActivity context) {
		this.context = context;
        refreshing = new AtomicBoolean(false);
	}

	/**
	 * The pull-down arrow and spinner are attached only if enableRefresh is already true and
	 * refreshType is BASE at this moment, so those setters must run first.
	 */
	public void setListView(ListRichView listView) {
		this.listView = listView;
		if (enableRefresh && refreshType == RefreshType.BASE) {
			listView.enableDownRefresh(true,context.getActivity().getResources().getDrawable(R.drawable.arrow),
					(ProgressBar) LayoutInflater.from(TaoCouponApplication.context).inflate(R.layout.downrefresh_progress, null));
			listView.setonRefreshListener(refreshListener);
		}
	}

	/**
	 * Needs a non-null dataLogic, which is null before setDataLogic and after destroy.
	 */
	public void refresh(){
		dataLogic.reset();
		dataLogic.loadNextPage();
	}
    /**
     * Marks the refresh as running before loading, so the resulting onDataReceived or onError can
     * close it through finishRefresh.
     */
    private void beginRefresh(){
        refreshing.compareAndSet(false,true);
        refresh();
    }
	/**
	 * Returns null before setListView. Otherwise the cast assumes the rows hold ListItem objects.
	 */
	public ListItem getItem(int position) {
		return listView == null ? null : (ListItem) listView.getItemAtPosition(position);
	}

	@Override
	public void onStartReceive() {
		LogUtils.log(BaseListViewController.class.getSimpleName(), "startReceive");

		if (defaultTipResId != 0) {
			listView.setDefaultTipBackGroundResource(defaultTipResId);
		}
		if (callback != null) {
			callback.startReceive();
		}
	}

	@Override
	public void onLoadFinish() {
		LogUtils.log(BaseListViewController.class.getSimpleName(), "loadFinish");

		if (callback != null) {
			callback.loadFinish();
			// The empty check runs only when a callback is set. A count of 0 calls onEmpty right
			// after loadFinish.
			if (dataLogic.getItemCount() <= 0) {
				callback.onEmpty();
			}
		}
	}

	@Override
	public void onDataReceived() {
		LogUtils.log(BaseListViewController.class.getSimpleName(), "dataReceived");

		// Closes any pending pull-down refresh before the callback sees the new data.
		finishRefresh();

		if (callback != null) {
			callback.dataReceived();
		}

		PageTracker.getInstance().trackEvent(this.getClass().getSimpleName(),"load");
	}

	@Override
	public void onSelectionChanged(int selectionOffset, int operation, int suggestSelection) {
		LogUtils.log(BaseListViewController.class.getSimpleName(), "needUpdateSelection");

	}

    public void finishRefresh(){
        // Needs both a list view and a running refresh. Flipping the flag back makes a second
        // call, such as from onError after onDataReceived, do nothing.
        if(listView != null && refreshing.compareAndSet(true, false)){
            if(refreshType == RefreshType.BASE){
                listView.onRefreshComplete();
            }
            if (callback != null) {
                callback.onRefreshComplete();
            }
        }
    }

    @Override
	public void onError(String errorcode, String errString) {
		LogUtils.log(BaseListViewController.class.getSimpleName(), "error");

		finishRefresh();

		// With items already shown and a non-session error, the error becomes a tap-to-retry tip.
		// For example, 3 items and a network error show the tip, while 0 items or a
		// session-invalid code go to callback.onError instead.
		if (1 <= dataLogic.getItemCount() && !LoginHelper.isSessionInvalidCode(errorcode)) {
			listView.enableDefaultTip(true);
			listView.setDefaultTipCurrentText(context.getString(R.string.zg_common_error));
			listView.getTip().setOnClickListener( new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The listener removes itself first, so further taps do not request the page
					// again.
					listView.getTip().setOnClickListener(null);
					dataLogic.loadNextPage();
				}
			});
		} else if (callback != null) {
			callback.onError(errorcode, errString);
		}
	}

	/**
	 * Both pause and resume do nothing when no data logic is set or after destroy.
	 */
	public void pause() {
		if (dataLogic != null) {
			dataLogic.pauseImages();
		}
	}

	public void resume() {
		if (dataLogic != null) {
			dataLogic.resumeImages();
			dataLogic.restore();
		}
	}

	/**
	 * Drops the data logic reference, so later refresh or loadNextPage calls meet a null dataLogic
	 * and setAdapter throws. The adapter is destroyed but the field is kept.
	 */
	public void destroy() {
		if (dataLogic != null) {
			dataLogic.destroy();
			dataLogic = null;
		}

		if (adapter != null) {
			adapter.destroy();
		}
	}

	public void loadNextPage() {
		dataLogic.loadNextPage();
	}

	/**
	 * The field is assigned before the check, so it stays set even when this throws. listView must
	 * already be set for bindDataLogic.
	 */
	public void setAdapter(TcListBaseAdapter adapter) {
		this.adapter = adapter;
		if (dataLogic == null) {
			throw new IllegalStateException("Cannot setAdapter -- setDataLogic should be called first.");
		}
		dataLogic.setAdapter(this.adapter);
		listView.bindDataLogic(dataLogic, this);
	}

	public static void beginRefreshOf(BaseListViewController baseListView){
		baseListView.beginRefresh();
	}

	public void setDataLogic(ListDataLogic dataLogic) {
		this.dataLogic = dataLogic;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemListener) {
		listView.setOnItemClickListener(itemListener);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setEnableRefresh(boolean enableRefresh) {
		this.enableRefresh = enableRefresh;
	}

	public void setRefreshType(RefreshType refreshType){
		this.refreshType  = refreshType;
	}

	/**
	 * BASE is the only constant. It selects the list view's own pull-down header and its
	 * onRefreshComplete call.
	 */
	public enum RefreshType {
		BASE
	}

	/**
	 * Receives load events from the controller. Each call is skipped while no callback is set.
	 */
	public interface Callback {

		public void dataReceived();

		public void loadFinish();

		public void startReceive();

		public void onEmpty();

		public void onError(String errorcode, String errString);

		public void onRefreshComplete();
	}

}

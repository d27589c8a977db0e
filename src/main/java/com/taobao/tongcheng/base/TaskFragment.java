/*
 * Fragment base that runs at most one AsyncTask at a time. Each start call first cancels any
 * unfinished task, then asks the subclass for a fresh one through getTask and runs it. onStop
 * cancels the task as well. If getTask returns null, nothing runs.
 */
package com.taobao.tongcheng.base;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.taobao.tongcheng.TaoCouponApplication;

public abstract class TaskFragment<Params, Progress, Result> extends BaseFragment {
	/**
	 * This is replaced on every start because an AsyncTask instance can only be executed once.
	 */
	private AsyncTask<Params, Progress, Result> mTask;
	
	protected void startTask(Params... params){
		cancelTask();
		mTask = getTask();
		if (mTask != null) {
			mTask.execute(params);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void startTaskOnExecutor(Params... params){
		cancelTask();
		mTask = getTask();
		if (mTask != null) {
			// When TaoCouponApplication.HONEYCOMB is true, the task goes to the shared thread pool
			// so it can run beside other tasks; otherwise plain execute is used.
			if(TaoCouponApplication.HONEYCOMB){
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,params);
			}else{
				mTask.execute(params);
			}
		}
	}
	
	private boolean isRunning() {
		return mTask != null && (mTask.getStatus() != AsyncTask.Status.FINISHED);
	}
	
	private void cancelTask() {
		if (isRunning()) {
			mTask.cancel(true);
			mTask = null;
		}
	}
	
	@Override
	public void onStop() {
		cancelTask();
		super.onStop();
	}
	
	@Override
	protected abstract String getPageName();
	
	protected abstract AsyncTask<Params, Progress, Result> getTask();
	
	public interface OnSuccessListener {
	}
}

/*
 * AsyncTask base that passes its result to onResult only while the bound activity is neither
 * finishing nor destroyed, plus a static helper that runs a Runnable on the executor Coordinator
 * currently returns.
 */
package com.taobao.diandian.task;

import android.os.AsyncTask;

import com.taobao.diandian.compat.FragmentActivityCompat;

public abstract class SafeAsyncTask<Params, Result> extends
		AsyncTask<Params, Void, Result> {

	public static final void init(){
	}
	
	private final FragmentActivityCompat mActivity;
	
	/**
	 * act must not be null, because onPostExecute dereferences it.
	 */
	public SafeAsyncTask(FragmentActivityCompat act) {
		mActivity = act;
	}
	
	@Override
	protected final void onPostExecute(Result result) {
		if (mActivity.isFinishing() || mActivity.isDestroyed()) {
			return;
		}
		onResult(result);
	}
	
	protected abstract void onResult(Result result);
	
	public static void execute(Runnable runnable) {
		Coordinator.getCurrentExecutor().execute(runnable);
	}

}

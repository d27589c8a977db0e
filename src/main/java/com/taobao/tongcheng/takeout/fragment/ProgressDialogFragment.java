/*
 * Shows a single non-cancellable, indeterminate progress dialog under the fixed tag TAG, replacing
 * any one already shown, and removes it again by the same tag. The static showDialog builds the
 * fragment through newInstance, which stores the title and message resource ids in its arguments
 * and arms a 10-second timeout. onCreateDialog reads the ids back and substitutes default strings
 * for 0. onStart starts a Timer that sends an empty message to mHandler once the timeout elapses,
 * and onStop cancels that timer, so the countdown runs only while the fragment is started.
 */
package com.taobao.tongcheng.takeout.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taobao.tongcheng.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.LogUtils;
import unnamed.ProgressDialogHandler;

/**
 * 描述:带进度条的dialog
 */
public class ProgressDialogFragment extends DialogFragment {
	
	/**
	 * 设置监听:
	 *   刷新时间到,dialog没有消失,监听回调
	 */
	public interface OnTimeOutListener {
		public void onTimeOut(ProgressDialogFragment dlg);
	}
	
    public static final String TAG = "ProgressDialogFragment";
    
    /**刷新时间**/
    private static final int DEFAULT_DELAY_TIME=10000;	
	private long mTimeOut=0;
	
	/**时间到回调操作**/
    public OnTimeOutListener mTimeOutListener=null;
    
    /**计时器,控制timeout**/
    private Timer mTimer=null;
    
    /**消息传递,控制timeout**/
    private Handler mHandler=new ProgressDialogHandler(this);    
        
    /**
     * 显示对话框:信息未知
     * @param fm
     */
    public static void showDialog(FragmentManager fm) {
    	// Passing 0 for both ids makes onCreateDialog fall back to the default title and message
    	// strings.
    	showDialog(fm, 0, 0);
    }
    
    /**
     * 显示对话框
     * @param fm
     * @param resTitleId 标题
     * @param resMsgId 信息文本ID
     */
    public static void showDialog(FragmentManager fm, int resTitleId, int resMsgId) {
        FragmentTransaction ft = fm.beginTransaction();
        // Removing the previous instance in the same transaction as show keeps at most one dialog
        // with this tag attached.
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment dialogFragment=newInstance(resTitleId, resMsgId);
        // Not cancelable, so the back key and outside touches do not dismiss it; hideDialog
        // removes it instead.
        dialogFragment.setCancelable(false);
        // show adds the fragment to ft and commits the transaction, so there is no explicit commit
        // here.
        dialogFragment.show(ft, TAG);
    }
    
    /**
     * 关闭对话框
     * @param fm
     */
    public static void hideDialog(FragmentManager fm) {
    	FragmentTransaction ft = fm.beginTransaction();
    	Fragment prev = fm.findFragmentByTag(TAG);
    	if (prev != null) {
    		ft.remove(prev);
    	}
        
        // Commits even when no dialog was found, in which case the transaction is empty.
        ft.commit();
    }
    
    private static ProgressDialogFragment newInstance(int resTitleId, int resMsgId) {
    	ProgressDialogFragment f = new ProgressDialogFragment();

        // Supply arguments as an argument.
        Bundle args = new Bundle();
        args.putInt("title", resTitleId);
        args.putInt("msg", resMsgId);
        f.setArguments(args);
        // Every instance gets the default timeout and a listener that only logs.
        f.setTimeOut(DEFAULT_DELAY_TIME, new OnTimeOutListener(){

			@Override
			public void onTimeOut(ProgressDialogFragment dlg) {
				LogUtils.info(TAG, "dialog is timeout");
			}
        	
        });
        
        return f;  
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	int resTitleId=getArguments().getInt("title");
    	int resMsgId=getArguments().getInt("msg");
    	
    	// getInt returns 0 both for an explicit 0 and for a missing key, so either case gets the
    	// default title.
    	if(resTitleId==0) {
    		resTitleId=R.string.dialog_title_text;
    	}
    	
    	if(resMsgId==0) {
    		resMsgId=R.string.doing_hint;
    	} 
    	
    	// The last two arguments make the dialog indeterminate and not cancelable.
    	return ProgressDialog.show(getActivity(), getString(resTitleId), getString(resMsgId), true,false);
    }
    
	@Override
	public void onStart() {
		super.onStart();
		
        //开始计时
		if(mTimeOut != 0){
			mTimer=new Timer();
			
			TimerTask timerTast=new TimerTask() {
				@Override
				public void run() {
					// run executes on the Timer's background thread, and here it only hands an
					// empty message to mHandler rather than touching the dialog.
					Message msg=mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				}	
			};
			
			mTimer.schedule(timerTast, mTimeOut);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();		
        if(mTimer!=null) {
        	//控制timeout
        	mTimer.cancel();
        	mTimer=null;
        }
	}
	
    public void setTimeOut(long delay,OnTimeOutListener listener) {
    	mTimeOut=delay;
    	// A null listener keeps whatever listener was set before, while the delay is always
    	// replaced.
    	if(listener!=null) {
    		mTimeOutListener=listener;	
    	}    	
    }	

}

/*
 * Uploads a file and reports its state to an UploadListener. mtopUploader builds a FileUploadChain
 * for the file's path, hands it this class's handler, and starts the first step. handleMessage
 * maps each message code to an UploadStateEnum callback, passing the UploadRecord from msg.obj.
 * onDestroy clears the listener, releases the chain and destroys the handler, after which
 * handleMessage calls no listener.
 */
package com.taobao.tongcheng.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.upload.UploadListener;
import com.taobao.tongcheng.upload.UploadStateEnum;

import java.io.File;

import unnamed.BaseHandler;
import unnamed.FileUploadChain;
import unnamed.UploadRecord;

/**
 * @description:上传文件的业务层
 * 
 */

public class UploadeFileBusiness extends AppRemoteBusiness implements Handler.Callback {
	
	/**
	 * Bound to the main looper with this object as callback, so listener calls made from
	 * handleMessage run on the main thread.
	 */
	private BaseHandler mHandler = new BaseHandler(Looper.getMainLooper(), this);

	private UploadListener mUploadListener;
	
	private FileUploadChain mUploadChain;

	public UploadeFileBusiness(Application application) {
		super(application);
	}
	
	public UploadeFileBusiness() {
		this(TaoCouponApplication.context);
	}
	
	public void onDestroy(){
		mUploadListener = null;
		if(mUploadChain != null){
			mUploadChain.release();
			mUploadChain = null;
		}
		if(mHandler != null){
			mHandler.destroy();
			mHandler = null;
		}
	}
	/**
	 * mtop文件上传接口
	 * 
	 * @param file
	 *            上传的文件
	 * @param listener
	 *            更新状态流程
	 */
	public void mtopUploader(File file,UploadListener listener) {
		mUploadListener = listener;
		// Must run before onDestroy, because the handler given to the chain is null after it.
		mUploadChain = new FileUploadChain(file.getAbsolutePath(), mHandler);
		// With no files the listener only gets CODE_INIT_ERROR. Otherwise it gets CODE_START with
		// zero counts, and then the chain starts its first upload.
		if (mUploadChain.hasFiles()) {
			if (mUploadListener != null) {
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_START, 0, 0,null);
			}
			mUploadChain.uploadNext();
		} else {
			if (mUploadListener != null) {
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_INIT_ERROR, 0, 0,null);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is cast before the switch, so every code expects an UploadRecord there.
		UploadRecord record = (UploadRecord) msg.obj;
		switch (msg.what) {
		case 10003:
			if (mUploadListener != null) {
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_UPLOAD_SUCCESS, 0,0,record);
			}
			break;

		case 10002:
			if (mUploadListener != null) {
				// The three progress codes report record.getOption() + 1 with the length; for
				// example, option 0 with length 3 reports 1 and 3.
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_UPLOADING_FINISH, record.getOption() + 1, record.getLength(),record);
			}
			break;
		case 10000:
			if (mUploadListener != null) {
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_UPLOADING_START, record.getOption() + 1, record.getLength(),record);
			}
			break;
		case 10001:
			if (mUploadListener != null) {
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_UPLOADING, record.getOption() + 1, record.getLength(),record);
			}
			break;
		case -10000:
			if (mUploadListener != null) {
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_SID_INVALID, 0,0,record);
			}
			break;
		case -12000:
			if (mUploadListener != null) {
				mUploadListener.onUploadStateChanged(UploadStateEnum.CODE_UPLOAD_FAIL, 0,0,record);
			}
			break;
		}
		// True is returned for every code, listed or not, so each message counts as handled.
		return true;
	}
}

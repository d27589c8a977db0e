/*
 * Uploads local files one after another and reports each step to an Android Handler as a Message
 * whose obj is an UploadRecord. uploadNext starts the upload at currentIndex. The UploadListener2
 * callbacks report start and progress, and on success they store the server response under the
 * file path, advance the index and call uploadNext again. currentIndex, currentFilePath and
 * uploadedUrls are shared between the chain and its listener, so only one upload may run at a
 * time. release empties the result map and drops the path list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.upload.DefaultFileUploadListenerWrapper;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadConnection;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * 文件上传管理
 * 消息定义：
 * 开始上传:10000
 * 上传百分比：10001
 * 单个文件上传结果：10002
 * 全部完成：10003
 * 会话失效：-10000
 * 失败：-12000
 *
 */
public class FileUploadChain 
{
	/**
	 * Maps each local path to the server response of its upload. Once release has set it to null,
	 * getUploadedUrl returns null.
	 */
	private Map<String, String> uploadedUrls = new HashMap<String, String>();
	
	private Handler handler;
	
	private String[] filePaths;
	
	private String currentFilePath = null;
	
	private int currentIndex = 0;
	
	private int fileCount = 0;
	
	/**
	 * 只上传单张图片
	 * @param item
	 * @param handler
	 */
	public FileUploadChain(String item, Handler handler) {
		filePaths = new String[1];
		filePaths[0] = item;
		this.handler = handler;
		currentIndex = 0;
		fileCount = 1;
		uploadedUrls = new HashMap<String, String>();
	}
	
	/**
	 * Returns true when any slot holds a non-null path. An empty string still counts, although
	 * uploadNext skips it.
	 */
	public boolean hasFiles() {
		if(filePaths==null) {
			return false;
		}
		
		for(int n=0; n < filePaths.length; n++) {
			if(filePaths[n]!=null) {
				return true;
			}
		}
		
		return false;
	}
	
	public String getUploadedUrl(String key) {
		if(key==null || uploadedUrls==null) {
			return null;
		}
		return uploadedUrls.get(key);
	}
	
	public void uploadNext() {
		TBSdkLog.d("DdtFileUploadChain", "start upload:"+(currentIndex+1)+"/"+fileCount);
		// Cleared first, so the final 10003 message carries a null path and a null URL.
		currentFilePath = null;
		if(currentIndex>=fileCount) {
			TBSdkLog.d("DdtFileUploadChain", "all uploaded!");
			sendProgress(10003, 100);
			return;
		}
		// Null or empty slots are skipped by advancing the index and recursing. For example, paths
		// {"", "a.jpg"} go straight to "a.jpg".
		if(TextUtils.isEmpty(filePaths[currentIndex])) {
			TBSdkLog.d("DdtFileUploadChain", "no file,start upload next!");
			currentIndex ++;
			uploadNext();
			return;
		}
		currentFilePath = filePaths[currentIndex];
		// A path already in the map is not uploaded again; its stored response is reported with a
		// 10002 message.
		if(uploadedUrls.containsKey(currentFilePath)) {
			TBSdkLog.d("DdtFileUploadChain", "this file is uploaded! result:"+uploadedUrls.get(currentFilePath));
			sendProgress(10002, 100);
			return;
		}
		TBSdkLog.d("DdtFileUploadChain", "uploading:"+filePaths[currentIndex]);
		UploadFileInfo uploadFileInfo = new UploadFileInfo();
		uploadFileInfo.setFilePath(filePaths[currentIndex]);
		uploadFileInfo.setBizCode("ddmai");
		//设置上传监听，转换策略 
		FileUploadConnection conn = new FileUploadConnection(uploadFileInfo, new DefaultFileUploadListenerWrapper(new UploadListener2()));
		//开始上传 
		conn.upload();
	}
	
	public class UploadListener2 implements FileUploadBaseListener {
		@Override
		public void onStart() {
			TBSdkLog.d("DdtFileUploadChain", "start upload:"+(currentIndex+1)+"/"+fileCount+" 0");
			sendProgress(10000, 0);
		}

		@Override
		public void onProgress(int progress) {
			TBSdkLog.d("DdtFileUploadChain", "uploading process:"+(currentIndex+1)+"/"+fileCount+" "+progress);
			sendProgress(10001, progress);
		}

		@Override
		public void onFinish(UploadFileInfo uploadFileInfo, String serverResponse) {
			if(uploadedUrls==null) {
				return;
			}
			// Keyed by currentFilePath, which is still set because uploadNext clears it only when
			// the next step starts.
			uploadedUrls.put(currentFilePath, serverResponse);
			TBSdkLog.d("DdtFileUploadChain", "uploading success:"+(currentIndex+1)+"/"+fileCount+" "+serverResponse);
			sendProgress(10002, 100);
			currentIndex ++;
			uploadNext();
		}

		@Override
		public void onFinish(String downResult) {

		}
		
		@Override
		public void onError(String code, String msg) {
		}
		
		@Override
		public void onError(String type, String code, String msg) {
			TBSdkLog.d("DdtFileUploadChain", "uploading failed:"+(currentIndex+1)+"/"+fileCount+" "+msg+";errType="+type);
			// Codes that LoginHelper judges session-invalid become -10000 and any other code
			// becomes -12000. The index is not advanced, so the chain stops at the failed file.
			if(LoginHelper.isSessionInvalidCode(code)) {
				sendError(-10000, msg);
			} else {
				if(code.equals("ANDROID_SYS_FILE_UPLOAD_FAIL")) {
					sendError(-12000, msg);
				} else {
					sendError(-12000, msg);
				}
			}
		}
	}
	
	/**
	 * currentIndex goes into the record's option and fileCount into its length, so a receiver can
	 * show "option+1 of length".
	 */
	private void sendProgress(int what, int percent) {
		UploadRecord mCurrentRecord = new UploadRecord();
		mCurrentRecord.setLength(fileCount);
		mCurrentRecord.setOption(currentIndex);
		mCurrentRecord.setFilePath(currentFilePath);
		mCurrentRecord.setProcess(percent);
		mCurrentRecord.setUrl(getUploadedUrl(currentFilePath));
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = mCurrentRecord;
		handler.sendMessage(msg);
	}
	
	private void sendError(int what, String errMsg) {
		UploadRecord mCurrentRecord = new UploadRecord();
		mCurrentRecord.setLength(fileCount);
		mCurrentRecord.setOption(currentIndex);
		mCurrentRecord.setFilePath(currentFilePath);
		mCurrentRecord.setProcess(0);
		mCurrentRecord.setErrMsg(errMsg);
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = mCurrentRecord;
		handler.sendMessage(msg);
	}
	
	public void release(){
		if(uploadedUrls!=null){
			uploadedUrls.clear();
			uploadedUrls = null;
		}
		
		filePaths = null;
	}
}

/*
 * Holds a result code and a user-facing message for a server call; a new instance starts as a
 * network error until a setter records success or another failure. Code 0 means success and each
 * failure kind has its own negative code, with most setters pairing it with a fixed message.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 实现服务器返回数据基础类
 */
public class BaseRet {
	public static final int RET_CODE_OK = 0;
	public static final int RET_CODE_ERROR = -1;
	public static final int RET_CODE_DATA = -2;
	public static final int RET_CODE_RETRY = -3;
	public static final int RET_CODE_NETWORK = -4;
	public static final int RET_CODE_NOTLOGIN = -5;
	public static final int RET_CODE_NODIGEST = -6;
	public static final int RET_CODE_SESSION = -7;

	public static final String DATA_ERROR = "数据异常，请稍后重试";
	public static final String RETRY_ERROR = "服务异常，请稍后重试";
	public static final String NETWORK_ERROR = "请检查网络后重试";
	public static final String ERROR = "未知异常，请稍后重试";
	public static final String SESSION_INVALID = "登陆过期，请重新登陆";
	
	protected int mRetCode;
	protected String mErrorMsg;

	public BaseRet() {
		mRetCode = RET_CODE_NETWORK;
		mErrorMsg = NETWORK_ERROR;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public int getRetCode() {
		return mRetCode;
	}

	public void setErrorMsg(String errMsg) {
		mErrorMsg = errMsg;
	}

	public void setRetCode(int retCode) {
		mRetCode = retCode;
	}
	
	/**
	 * Only the code changes, so getErrorMsg still returns the last message set, by default
	 * NETWORK_ERROR.
	 */
	public void setSuccess() {
		mRetCode = RET_CODE_OK;
	}
	
	/**
	 * 数据异常
	 */
	public void setDataError() {
		mRetCode = RET_CODE_DATA;
		mErrorMsg = DATA_ERROR;
	}
	
	/**
	 * 服务异常，重试
	 */
	public void setRetryError() {
		mRetCode = RET_CODE_RETRY;
		mErrorMsg = RETRY_ERROR;
	}

	/**
	 * 未知异常
	 */
	public void setError(String msg) {
		mRetCode = RET_CODE_ERROR;
		// A null or empty message falls back to the generic ERROR text.
		if(TextUtils.isEmpty(msg)){
			mErrorMsg = ERROR;
		}else{
			mErrorMsg = msg;
		}
	}
	
	/**
	 * 往现有错误后加入新错误信息
	 */
	public void addErrorMsg(String msg){
		// The default network text counts as no message yet and is replaced; any other text is
		// kept and the new text is appended after a space, so DATA_ERROR plus "x" gives DATA_ERROR
		// + " x".
		if(mErrorMsg.equals(NETWORK_ERROR)){
			mErrorMsg = msg;
		}else{
			mErrorMsg = mErrorMsg + " " + msg;
		}
	}
	
	/**
	 * 网络异常
	 */
	public void setNetWorkError() {
		mRetCode = RET_CODE_NETWORK;
		mErrorMsg = NETWORK_ERROR;
	}

	/**
	 * 未登录
	 */
	public void setNotLoginError() {
		// Like setNoDigestError, this changes only the code and keeps the current message.
		mRetCode = RET_CODE_NOTLOGIN;
	}

	/**
	 * 缺少摘要
	 */
	public void setNoDigestError() {
		mRetCode = RET_CODE_NODIGEST;
	}

	public void setSessionError() {
		mRetCode = RET_CODE_SESSION;
		mErrorMsg = SESSION_INVALID;
	}
}

/*
 * Login-related server calls. getCheckCode starts an async request. getAppToken, getTimeStamp,
 * loginV2, autoLogin and getDeviceId call startSyncRequest and hand its result, or a value derived
 * from it, back to the caller. Login calls carry credentials and tokens in a LoginApiData.
 * getDeviceId instead sends a map of device parameters in a TcApiInData.
 */
package com.taobao.tongcheng.business;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.connect.TcApiInData;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppApiData;
import com.taobao.tongcheng.connect.AppKeyConnectorHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.connect.LoginConnectHelper;
import com.taobao.tongcheng.datalogic.LoginOutput;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import unnamed.DeviceInfoUtil;

public class LoginBusiness extends AppRemoteBusiness {
	private static final String GET_CHECK_CODE = "com.taobao.client.sys.checkcode";
	private static final String GET_APP_TOKEN = "com.taobao.client.sys.getAppToken";
	private static final String GET_TIME_STAMP = "mtop.common.getTimestamp";
	private static final String LOGIN_V2 = "com.taobao.client.sys.login";
	private static final String AUTO_LOGIN = "com.taobao.client.sys.autoLogin";
	private static final String DEVICE_ID = "mtop.sys.newDeviceId";

	/**
	 * Request-type codes passed with async requests so replies can be matched to their call.
	 */
	public static final int s_GET_CHECKCODE = 1;
	public static final int s_GET_APP_TOKEN = 2;
	public static final int s_GET_TIME_STAMP = 3;
	public static final int s_LOGIN_V2 = 4;
	
	public LoginBusiness(Application application) {
		super(application);
	}
	
	public LoginBusiness(){
		super(TaoCouponApplication.context);
	}
	
	/**
	 * 拉取验证码
	 */
	public RemoteBusiness getCheckCode() {
		// Version "*" with ecode off; getAppToken, getTimeStamp and autoLogin use the same
		// version.
		AppApiData inData = new AppApiData(GET_CHECK_CODE, "*", false);

		return startRequest(inData, LoginOutput.class, s_GET_CHECKCODE);
	}
	
	/**
	 * 获取访问Token
	 * 
	 * @param userName
	 */
	public AppKeyConnectorHelper.AppTokenInfo getAppToken(String userName) {
		AppTokenApiData inData = new AppTokenApiData();
		inData.setAPI_NAME(GET_APP_TOKEN);
		inData.setVERSION("*");
		inData.setNEED_ECODE(false);
		inData.setKey(userName);

		AppKeyConnectorHelper connectHelper = new AppKeyConnectorHelper(inData);
		Result<Object> output = startSyncRequest(connectHelper);
		// On success the model is cast to AppKeyConnectorHelper.AppTokenInfo. On failure null is
		// returned, so callers must null-check the result.
		if (output.isSuccess()) {
			return (AppKeyConnectorHelper.AppTokenInfo) output.getModel();
		}
		return null;
	}
	
	/**
	 * 获取服务器时间戳
	 */
	public String getTimeStamp() {
		AppApiData inData = new AppApiData(GET_TIME_STAMP, "*", false);
		Result<LoginOutput> result = startSyncRequest(inData, LoginOutput.class);
		// The result and its model are null-checked before isSuccess, so a missing reply, an empty
		// model or a failed call all fall back to the string "0".
		if(result != null && result.getModel() != null && result.isSuccess()){
			return result.getModel().getTimeStamp() ;
		}
		return "0";
	}
	
	/**
	 * 首次登录
	 * 
	 * @param userName
	 * @param encyPwd
	 * @param token
	 * @param topToken
	 * @param appKey
	 * @param checkCode
	 * @param checkCodeId
	 * @param tStr
	 */
	public Result<Object> loginV2(String userName, String encyPwd,
			String token, String topToken, String appKey, String checkCode,
			String checkCodeId, String tStr) {
		// Carries user name, password, check code and its id, and the three tokens. The reply is
		// read through LoginConnectHelper into LoginOutput.
		LoginApiData inData = new LoginApiData(LOGIN_V2, "v2", false);
		inData.setUsername(userName);
		inData.setPassword(encyPwd);
		inData.setCheckCode(checkCode);
		inData.setCheckCodeId(checkCodeId);
		inData.setToken(token);
		inData.setTopToken(topToken);
		inData.setAppKey(appKey);
		LoginConnectHelper connectHelper = new LoginConnectHelper(inData, LoginOutput.class);
		return startSyncRequest(connectHelper);
	}

	/**
	 * 自动登录
	 * 
	 * @param token
	 * @param topToken
	 * @param appKey
	 * @param tStr
	 */
	public Result<LoginOutput> autoLogin(String token, String topToken,
			String appKey, String tStr) {
		// Uses the same three token fields as loginV2 but no user name, password or check code,
		// and version "*" instead of "v2".
		LoginApiData inData = new LoginApiData(AUTO_LOGIN, "*", false);
		inData.setToken(token);
		inData.setTopToken(topToken);
		inData.setAppKey(appKey);
		return startSyncRequest(inData, LoginOutput.class);
	}
	/**
	 * 获取deviceId;
	 */
	public MtopResponse getDeviceId(boolean mCreated) {
		// Returned unchanged as null when udid, imei and imsi are all empty, in which case no
		// request is made.
		MtopResponse result = null;
		TcApiInData inData = new TcApiInData();
		inData.setAPI_NAME(DEVICE_ID);
		inData.setVERSION("4.0");
		Device d = DeviceInfo.getDevice(GlobalConfig.getApplication());
		// String concatenation turns a null part into "null"; the check below fires when all three
		// parts are null or empty, so no "nullnullnull" id is sent.
		String device_global_id = d.getUdid() + d.getImei() + d.getImsi();
		if (TextUtils.isEmpty(d.getUdid()) && TextUtils.isEmpty(d.getImei()) && TextUtils.isEmpty(d.getImsi())) {
			return result;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("device_global_id", device_global_id);
		// new_device is the inverse of mCreated: passing false sends "true", and passing true
		// sends "false".
		map.put("new_device", String.valueOf(!mCreated));
		map.put("c0", Build.BRAND);
		map.put("c1", Build.MODEL);
		map.put("c2", DeviceInfoUtil.getC2Param(GlobalConfig.getApplication()));
		map.put("c3", DeviceInfoUtil.getC3Param(GlobalConfig.getApplication()));
		map.put("c4", DeviceInfoUtil.getC4Param(GlobalConfig.getApplication()));
		map.put("c5", DeviceInfoUtil.getC5Param());
		map.put("c6", DeviceInfoUtil.getC6Param(GlobalConfig.getApplication()));
		// The map is merged into the TcApiInData's own data-param map, which is what goes out with
		// the sync request.
		inData.getDataParams().putAll(map);
		return startSyncRequest(inData);
	}
}

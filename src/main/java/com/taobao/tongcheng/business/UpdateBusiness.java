/*
 * Checks for an app update against one init api. update runs it asynchronously and updateSync
 * calls startSyncRequest. Both build the same UpdateApiData with client type and version at api
 * version "1.0" and parse the reply into UpdateOutput.
 */
package com.taobao.tongcheng.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.DianRemoteBusinessExt;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.datalogic.UpdateOutput;

import mtopsdk.mtop.util.Result;

public class UpdateBusiness extends AppRemoteBusiness {
	private static final String CHECK_UPDATE = "mtop.life.diandian.init";
	
	public static final int s_RT_UPDATE = 1;

	public UpdateBusiness(Application application) {
		super(application);
	}
	
	public UpdateBusiness() {
		super(TaoCouponApplication.context);
	}
	
	public RemoteBusiness update(String clientType, String version){
		UpdateApiData inData = new UpdateApiData(CHECK_UPDATE, "1.0", false);
		inData.setClientType(clientType);
		inData.setVersion(version);
		
		// RequestMode.SERIAL is passed here, whereas the other async calls in these classes use
		// the startRequest overload without a mode.
		return startRequest(inData, UpdateOutput.class, s_RT_UPDATE, DianRemoteBusinessExt.RequestMode.SERIAL);
	}
	
	public Result<UpdateOutput> updateSync(String clientType, String version){
		UpdateApiData inData = new UpdateApiData(CHECK_UPDATE, "1.0", false);
		inData.setClientType(clientType);
		inData.setVersion(version);
		
		// The Result is returned as is, so the caller must check success and the model.
		return startSyncRequest(inData, UpdateOutput.class);
	}
}

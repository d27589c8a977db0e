/*
 * Fetches activity info. getActsInfo fills an ActsApiData with the banner type and client version,
 * then starts a keyed list request whose reply is parsed into ActsOutput.
 */
package com.taobao.tongcheng.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.datalogic.ActsOutput;

public class ActsBusiness extends AppRemoteBusiness {
	
	/**
	 * Request-type code passed with the request so its reply can be told apart.
	 */
	public static final int s_RT_ACTS_INFO = 1;
	
	static final String ACTS_INFO = "mtop.life.diandian.getActsInfo";
	
	public ActsBusiness(Application application) {
		super(application);
	}
	
	public ActsBusiness(){
		super(TaoCouponApplication.context);
	}
	
	public RemoteBusiness getActsInfo(String clientVersion){
		ActsApiData indata = new ActsApiData(ACTS_INFO, "2.0", false);
		indata.setBannerType(ActsApiData.DD_TAOCOUPON);
		indata.setClientVersion(clientVersion);
		// The list is read from the "model" key of the reply, and the last argument is passed as
		// null.
		return startKeyListRequest(indata, ActsOutput.class,
						s_RT_ACTS_INFO, "model", null);
	}
}

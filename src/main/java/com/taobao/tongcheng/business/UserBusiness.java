/*
 * User info calls, both with ecode set. getUserPicUrl starts an async request that reads a String
 * from the "pic" key of the reply under s_RT_PIC. getSyncAccountInfo calls startSyncRequest and
 * returns its Result parsed as AccountOption.
 */
package com.taobao.tongcheng.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppApiData;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.datalogic.AccountOption;

import mtopsdk.mtop.util.Result;

/**
 * @description:用户信息业务接口
 * 
 */

public class UserBusiness extends AppRemoteBusiness {

	public static final int s_RT_PIC = 2;
	
	final static String USER_PIC = "mtop.life.diandian.getMyPersonalInfo";

	final static String USER_ACCOUNTINFO = "mtop.dd.seller.getAccountInfo";
	
	public UserBusiness(Application application) {
		super(application);
	}

	public UserBusiness() {
		super(TaoCouponApplication.context);
	}

	public RemoteBusiness getUserPicUrl() {
		UserApiData indata = new UserApiData(USER_PIC, "1.0", true);
		// No uid is set here, so the UserApiData keeps its default uid of 0.
		return startKeyMapRequest(indata, String.class, s_RT_PIC, "pic");
	}

	/**
	 * 同步获取账户信息
	 */
	public Result<AccountOption> getSyncAccountInfo() {
		// Uses a plain AppApiData at version "1.1" rather than a UserApiData.
		AppApiData inData = new AppApiData(USER_ACCOUNTINFO, "1.1", true);
		return startSyncRequest(inData, AccountOption.class);
	}
}

/*
 * Sends user feedback. sendUserFeedback takes a FeedbackApiData already filled by the caller,
 * overwrites its api name, sets version "*" and the ecode flag, and starts an async request tagged
 * T_USER_FEEDBACK.
 */
package com.taobao.tongcheng.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;

public class FeedbackBusiness extends AppRemoteBusiness {
	
	private static final String API_USER_FEEDBACK = "com.taobao.client.user.feedback";
	
	public static final int T_USER_FEEDBACK = 1;

	public FeedbackBusiness(Application application) {
		super(application);
	}

	public FeedbackBusiness() {
		super(TaoCouponApplication.context);
		
	}
	
	public RemoteBusiness sendUserFeedback(FeedbackApiData inData) {
		inData.setAPI_NAME(API_USER_FEEDBACK);
		inData.setVERSION("*");
		inData.setNEED_ECODE(true);
		// A null output class is passed, so no reply type is given for parsing.
		return startRequest(inData, null, T_USER_FEEDBACK);
	}
}

/*
 * Issues shop-information and shop-finance requests through AppRemoteBusiness, each built as a
 * ShopApiData with an API name and version. getInfo uses startRequest. The two finance calls use
 * startKeyMapRequest, which also receives the names of the response keys to read into
 * FinanceOutput.
 */
package com.taobao.tongcheng.check.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.check.datalogic.FinanceOutput;
import com.taobao.tongcheng.check.datalogic.ShopOutput;
import com.taobao.tongcheng.connect.AppRemoteBusiness;

public class ShopBusiness extends AppRemoteBusiness {

	private static final String SHOP_INFO = "mtop.tongcheng.api.shopService.getByUid"; // 获取商户信息
	private static final String SHOP_FINANCE = "mtop.tongcheng.api.shopService.getAccounts"; // 获取商户财务信息
	private static final String SHOP_FINANCEBYTIME = "mtop.tongcheng.api.shopService.getAccountsByTime"; // 获取某1段时间商户财务信息
	

	public final static int s_RT_INFO = 1;
	public final static int s_RT_FINANCE = 2;
	public final static int s_RT_FINANCEBYTIME = 3;

	public ShopBusiness() {
		super(TaoCouponApplication.context);
	}

	public ShopBusiness(Application pApp) {
		super(pApp);
	}

	public RemoteBusiness getInfo() {

		ShopApiData data = new ShopApiData(SHOP_INFO, "1.0.0", true);
		return startRequest(data, ShopOutput.class, s_RT_INFO);
	}

	public RemoteBusiness getFinance() {

		ShopApiData data = new ShopApiData(SHOP_FINANCE, "1.0", true);
		// Passes the key names "today" and "yesterday" along with FinanceOutput as the output
		// class.
		return startKeyMapRequest(data, FinanceOutput.class, s_RT_FINANCE, new String[]{"today", "yesterday"});
	}
	
	public RemoteBusiness getFinanceByTime(long startTime, long endTime) {

		ShopApiData data = new ShopApiData(SHOP_FINANCEBYTIME, "1.0", true);
		// The start and end times are passed through as given; nothing checks that the start comes
		// before the end.
		data.setStartTime(startTime);
		data.setEndTime(endTime);
		return startKeyMapRequest(data, FinanceOutput.class, s_RT_FINANCEBYTIME, new String[]{"accounts"});
	}
}

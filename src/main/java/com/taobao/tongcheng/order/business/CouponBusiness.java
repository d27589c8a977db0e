/*
 * Drives one promotion API for a store's coupon: listing, add or edit, and delete are told apart
 * by the option field. Each reply is read from a named key, "result" for list and update and
 * "success" for delete, through the key-based request helpers.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.CouponOutput;

import org.json.JSONObject;

public class CouponBusiness extends AppRemoteBusiness {
	private static final String ORDER_COUPON_OPTION = "mtop.life.diandian.optionPromotion";

	public static final int s_RT_UPDATE = 2;
	public static final int s_RT_DELETE = 3;
	public static final int s_RT_LISTS = 5;

	public CouponBusiness(Application application) {
		super(application);
	}

	public CouponBusiness() {
		super(TaoCouponApplication.instance);
	}

	// 获取可用优惠列表
	public RemoteBusiness copupoList(int page, int pageSize, String localStoreId) {
		CouponApiData apiData = new CouponApiData(ORDER_COUPON_OPTION, "1.0",
				true);
		apiData.setLocalstoreId(localStoreId);
		apiData.setPage(page);
		apiData.setPageSize(pageSize);
		return startKeyListRequest(apiData, CouponOutput.class, s_RT_LISTS,
				"result", null);
	}

	// 优惠修改	
	public RemoteBusiness updateCoupon(String startTime, String endTime, Long discount, String descinfo, String localstoreId, Long id) {
		CouponApiData apiData = new CouponApiData(ORDER_COUPON_OPTION, "1.0", true);
		apiData.setStartTime(startTime);
		apiData.setEndTime(endTime);
		apiData.setDiscount(discount);
		apiData.setDescinfo(descinfo);
		apiData.setLocalstoreId(localstoreId);
		// Type is always 0 here, and discount may be null, as OrderTextCouponActivity passes it.
		apiData.setType(0);

		// id is unboxed here, so it must not be null; passing 0 gives an add, which sends no id.
		if (id > 0) {
			apiData.setOption(1);	// 修改
			apiData.setId(id);
		} else {
			apiData.setOption(3);	// 添加
		}
		return startKeyMapRequest(apiData, String.class, s_RT_UPDATE, "result");
	}

	public RemoteBusiness deleteCoupon(String localstoreId, Long id) {
		CouponApiData apiData = new CouponApiData(ORDER_COUPON_OPTION, "1.0",
				true);
		apiData.setLocalstoreId(localstoreId);
		// Option 2 marks a delete; only the store id and coupon id are set.
		apiData.setOption(2);
		apiData.setId(id);
		return startKeyMapRequest(apiData, JSONObject.class, s_RT_DELETE,
				"success");
	}
}

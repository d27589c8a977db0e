/*
 * Sends announcement requests, all through one API name and told apart by an option code on
 * CouponApiData. The code is 1 when updating an existing id, 3 when no id is given, and 2 for
 * deletion. The list reply is parsed as CouponOutput items under "result". The update reply is
 * parsed as a String under "result", and the delete reply as a JSONObject under "success". The
 * class is marked deprecated.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.CouponOutput;

import org.json.JSONObject;

@Deprecated
public class OrderAnnoucementBusiness extends AppRemoteBusiness {

    public static final int s_RT_UPDATE = 2;
    public static final int s_RT_DELETE = 3;
    public static final int s_RT_LISTS = 5;

    /**
     * One API serves list, update, create and delete; the option field selects the action.
     */
    private static final String ORDER_COUPON_OPTION = "mtop.life.diandian.optionPromotion";

    public OrderAnnoucementBusiness(Application application) {
        super(application);
    }

    /**
     * Relies on the static TaoCouponApplication.context being set before this constructor runs.
     */
    public OrderAnnoucementBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 获取公告列表
     * 
     * @param pageNo
     * @param pageSize
     * @param storeId
     */
    public RemoteBusiness copupoList(int pageNo, int pageSize, String storeId) {
        CouponApiData apiData = new CouponApiData(ORDER_COUPON_OPTION, "1.0", true);
        apiData.setLocalstoreId(storeId);
        // The page number is sent exactly as given, without the plus-one step that OrderBusiness
        // applies.
        apiData.setPage(pageNo);
        apiData.setPageSize(pageSize);
        // Items are read from "result"; no total-count key is given.
        return startKeyListRequest(apiData, CouponOutput.class, s_RT_LISTS, "result", null);
    }

    /**
     * 修改公告信息
     * 
     * @param startTime
     * @param endTime
     * @param saving
     * @param desc
     * @param storeId
     * @param id
     */
    public RemoteBusiness updateCoupon(String startTime, String endTime, Long saving,
            String desc, String storeId, Long id) {
        CouponApiData apiData = new CouponApiData(ORDER_COUPON_OPTION, "1.0", true);
        apiData.setStartTime(startTime);
        apiData.setEndTime(endTime);
        apiData.setDiscount(saving);
        apiData.setDescinfo(desc);
        apiData.setLocalstoreId(storeId);
        apiData.setType(0);// 默认公告类型是0
        // A null id unboxes and throws NullPointerException. For example, id 0 sends option 3 with
        // no id, while id 42 sends option 1 with id 42.
        if (id > 0) {
            apiData.setOption(1);
            apiData.setId(id);
        } else
            apiData.setOption(3);

        return startKeyMapRequest(apiData, String.class, s_RT_UPDATE, "result");
    }

    /**
     * 删除公告信息
     * 
     * @param storeId
     * @param id
     */
    public RemoteBusiness deleteCoupon(String storeId, Long id) {
        CouponApiData apiData = new CouponApiData(ORDER_COUPON_OPTION, "1.0", true);
        apiData.setLocalstoreId(storeId);
        apiData.setOption(2);
        apiData.setId(id);
        // The delete reply is parsed from the "success" key as a JSONObject.
        return startKeyMapRequest(apiData, JSONObject.class, s_RT_DELETE, "success");
    }

}

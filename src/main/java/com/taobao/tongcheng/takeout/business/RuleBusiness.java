/*
 * Builds and starts remote calls for a shop's rules, its multi-area delivery scope and its
 * category list. Each method fills a RuleApiData with an API name, version "1.0" and its
 * parameters, then hands it to an inherited start method along with one of the s_RT_ constants.
 * Reading and updating rules share the API name OPTION_RULE; they differ only in the o value (0 to
 * read, 1 to update) and in the result class. The category list can be fetched either as a one-off
 * request or as a ListDataLogic for list views.
 */
package com.taobao.tongcheng.takeout.business;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.takeout.datalogic.RuleOutput;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class RuleBusiness extends AppRemoteBusiness {
    private static final String OPTION_RULE = "mtop.life.diandian.optionShop";

    private static final String UPDATE_MULTI_DELIVERY_SCOPE = "mtop.takeout.range.multiUpdate";

    private static final String GET_CATEGORY_LIST = "mtop.life.diandian.takeoutShopCategoryList";

    /**
     * Request-type ids, one per start call in this class, passed as the third argument; the four
     * values are distinct.
     */
    public static final int s_RT_UPDATE_RULE = 1;
    public static final int s_RT_GET_RULE = 2;
    public static final int s_RT_UPDATE_DELIVERY = 3;
    public static final int s_RT_GET_CATEGORY_LIST = 4;

    public RuleBusiness(Application app) {
        super(app);
    }

    /**
     * Falls back to the application-wide context held in TaoCouponApplication.context.
     */
    public RuleBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 读取商家规则信息
     */
    public RemoteBusiness shopRule(long id) {
        // o = 0 selects a read on the shared rule API, and the reply is parsed as RuleOutput.
        RuleApiData apiData = new RuleApiData(OPTION_RULE, "1.0", true);
        apiData.setShopId(id);
        apiData.setO(0);
        return startRequest(apiData, RuleOutput.class, s_RT_GET_RULE);
    }

    /**
     * 修改商家规则信息
     */
    public RemoteBusiness updateRule(RuleApiData apiData) {
        // Overwrites the caller's API name, version, ecode flag and o, so anything the caller set
        // there is replaced, while the rule fields it filled are sent as they are. o = 1 selects
        // the update, and the reply is kept as a raw JSONObject.
        apiData.setAPI_NAME(OPTION_RULE);
        apiData.setVERSION("1.0");
        apiData.setNEED_ECODE(true);
        apiData.setO(1);
        return startRequest(apiData, JSONObject.class, s_RT_UPDATE_RULE);
    }

    public RemoteBusiness updateMultiDeliveryScope(long shopId, String multiAreaRange, String multiAreaPrice) {
        // Range and price strings are passed through as given, with no check here.
        RuleApiData apiData = new RuleApiData(UPDATE_MULTI_DELIVERY_SCOPE, "1.0", true);
        apiData.setShopId(shopId);
        apiData.setMultiAreaRange(multiAreaRange);
        apiData.setMultiAreaPrice(multiAreaPrice);
        return startRequest(apiData, JSONObject.class, s_RT_UPDATE_DELIVERY);
    }

    /**
     * 获取店铺类目信息（不带翻页的列表）
     */
    public RemoteBusiness getRuleCategoryList() {
        // Unlike the rule calls, this one is built with NEED_ECODE false. The reply's list is read
        // from "storeList" and its count from "totalCount".
        RuleApiData apiData = new RuleApiData(GET_CATEGORY_LIST, "1.0", false);
        apiData.setIsAll(1);
        return startKeyListRequest(apiData, SystemCateOutput.class, s_RT_GET_CATEGORY_LIST, "storeList", "totalCount");
    }
    /**
     * 获取店铺类目信息（不带翻页的列表）
     */
    public ListDataLogic ruleCategoryList() {
        // Builds the same request as getRuleCategoryList, but instead of starting it, wraps it in
        // a list helper with the same two reply keys and a default page builder. The fourth
        // ListDataLogic argument is null, so no image binder is given, unlike the item list in
        // TakeoutItemBusiness.
        RuleApiData apiData = new RuleApiData(GET_CATEGORY_LIST, "1.0", false);
        apiData.setIsAll(1);
        AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, SystemCateOutput.class);
        conn.setTotalNumKey("totalCount");
        conn.setDataListKey("storeList");
        PageParamBuilder paramBuilder = new PageParamBuilder();
        return new ListDataLogic(null, conn, paramBuilder, null);
    }
}

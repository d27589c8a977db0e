/*
 * Sends requests about administrable stores. One builds a paged store list filtered by a status
 * value; the other changes one store's status through an option number. The list comes back as a
 * ListDataLogic, while the update keeps only the String under the response's result key.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class OrderStoreBusiness extends AppRemoteBusiness {
    // 数据列表
    public static final int s_RT_SHOP_LIST = 1 + 1;
    /**
     * SHOP_LIST is 1 + 1 = 2, so UPDATE_STATUS is 3.
     */
    public static final int s_RT_UPDATE_STATUS = s_RT_SHOP_LIST + 1;

    private static final String GET_SHOP_LIST = "mtop.dd.localstore.getAdministrableStore";
    private static final String UPDATE_STORE_STATUS = "mtop.life.diandian.updateStoreStatus";

    public OrderStoreBusiness(Application application) {
        super(application);
    }

    public OrderStoreBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 商家列表
     * 
     * @param status 商户状态
     */
    public ListDataLogic getOrderStoreList(Integer status) {
        StoreApiData apiData = new StoreApiData(GET_SHOP_LIST, "1.0", true);
        // Status is an Integer and is passed on as given, null included.
        apiData.setStatus(status);
        AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, OrderStoreOutput.class);
        conn.setDataListKey("list");
        // Rows come from list and the total from total; the pages below are requested as page and
        // pageSize, 20 per page.
        conn.setTotalNumKey("total");

        PageParamBuilder paramBuiler = new PageParamBuilder();

        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuiler, null);
        mListDataLogic.setPageKey("page");
        mListDataLogic.setPageSizeKey("pageSize");
        mListDataLogic.setPageSize(20);

        return mListDataLogic;
    }

    /**
     * 商户上下线
     */
    public RemoteBusiness updateStoreStatus(String storeId, int option) {
        StoreApiData apiData = new StoreApiData(UPDATE_STORE_STATUS, "1.0", true);
        apiData.setStoreId(storeId);
        apiData.setOption(option);
        // Only the String under the response's result key is kept.
        return startKeyMapRequest(apiData, String.class, s_RT_UPDATE_STATUS, "result");
    }
}

/*
 * Sends the store requests: a paged list of the stores the user can administer, and a status
 * change for one store. Both methods build a StoreApiData with version "1.0" and the ecode flag
 * set. Each passes it to an inherited start*Request method, tagged with s_RT_SHOP_LIST or
 * s_RT_UPDATE_STATUS.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

/**
 * 店铺接口业务实现部分
 */
public class OrderShopBusiness extends AppRemoteBusiness {

    /**
     * 获取商家列表
     */
    public final static int s_RT_SHOP_LIST = 0x2;
    /**
     * 店铺状态管理
     */
    public final static int s_RT_UPDATE_STATUS = 0x3;

    /** 获取可管理的店铺列表 */
    private final static String GET_SHOP_LIST = "mtop.dd.localstore.getAdministrableStore";

    /** 修改店铺状态 */
    private final static String UPDATE_STORE_STATUS = "mtop.life.diandian.updateStoreStatus";


    public OrderShopBusiness(Application application) {
        super(application);
    }

    public OrderShopBusiness() {
        super(TaoCouponApplication.c);
    }

    /**
     * 分页获取店铺列表
     */
    public RemoteBusiness getStoreOrder(Integer page, Integer pageSize, Integer status) {

        StoreApiData data = new StoreApiData(GET_SHOP_LIST, "1.0", true);
        // Page is shifted by one, so page 0 is sent as 1. Page must be non-null, since it is
        // unboxed for the addition.
        data.setPage(page+1);
        data.setPageSize(pageSize);
        data.setStatus(status);
        // Names "list" as the key for the OrderStoreOutput entries and passes null where the item
        // list names a total-count key.
        return startKeyListRequest(data, OrderStoreOutput.class, s_RT_SHOP_LIST, "list",null);
    }

    /**
     * 修改店铺状态
     */
    public RemoteBusiness updateStoreStatus(String localstore_Id, int option) {

        StoreApiData data = new StoreApiData(UPDATE_STORE_STATUS, "1.0", true);
        data.setStoreId(localstore_Id);
        data.setOption(option);
        // Status changes name String as the reply type under the key "result", the same way the
        // item up and down calls do.
        return startKeyMapRequest(data, String.class, s_RT_UPDATE_STATUS, "result");
    }
}

/*
 * Sends the seller-side item requests: item list, item detail, adding and editing an item, and
 * putting an item on or off sale. Each public method fills a request-data object with a fixed
 * remote API name, version "1.0" and an ecode flag. It then hands that object to one of the
 * inherited start*Request methods, together with the expected result type and one of the s_RT_
 * request-type constants. Add, edit, up and down set the ecode flag to true, while detail and list
 * set it to false. Each method returns the RemoteBusiness that the inherited call gives back.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.ItemOutput;

import org.json.JSONObject;

/**
 * 商品接口业务实现部分
 */
public class ItemBusiness extends AppRemoteBusiness {

    /**
     * 商品列表
     */
    public final static int s_RT_ITEMLISTS = 0x3;
    /**
     * 新增商品
     */
    public final static int s_RT_ITEMADD = 0x1;
    /**
     * 商品编辑 更新商品
     */
    public final static int s_RT_ITEMEDIT = 0x2;
    /**
     * 获取某个商品的详情
     */
    public final static int s_RT_ITEMDETAIL = 0x4;

    /**
     * 上架
     */
    public final static int s_RT_ITEMUP = 0x5;

    /**
     * 下架
     */
    public final static int s_RT_ITEMDOWN = 0x6;

    /** 获取商品列表 */
    private final static String ORDER_ITEM_LIST = "mtop.life.diandian.listItems";

    /** 添加订单商品 */
    private final static String ORDER_ITEM_ADD = "mtop.dd.cookbook.add";

    /** 修改订单商品 */
    private final static String ORDER_ITEM_EDIT = "mtop.dd.cookbook.edit";

    /** 获取商品详情 */
    private final static String ORDER_ITEM_DETAIL = "mtop.life.diandian.getItemDetail";

    /** 获取商品上架接口 */
    private final static String ORDER_ITEM_UP = "mtop.dd.cookbook.up";
    /** 获取商品下架接口 */
    private final static String ORDER_ITEM_DOWN = "mtop.dd.cookbook.down";

    public ItemBusiness(Application application) {
        super(application);
    }

    /**
     * Passes the static field c of TaoCouponApplication to the parent constructor instead of an
     * Application chosen by the caller.
     */
    public ItemBusiness() {
        super(TaoCouponApplication.c);
    }

    /**
     * 上架
     * */
    public RemoteBusiness upItem(Long itemId) {
        // Up and down build the same request and differ only in API name and request-type
        // constant; both name String as the reply type and "result" as its key.
        ItemApiData data = new ItemApiData(ORDER_ITEM_UP, "1.0", true);
        data.setItemId(itemId);
        return startKeyMapRequest(data, String.class, s_RT_ITEMUP, "result");
    }

    /**
     * 下架
     * */
    public RemoteBusiness downItem(Long itemId) {
        ItemApiData data = new ItemApiData(ORDER_ITEM_DOWN, "1.0", true);
        data.setItemId(itemId);
        return startKeyMapRequest(data, String.class, s_RT_ITEMDOWN, "result");
    }

    /**
     * 商品列表编辑
     */
    public RemoteBusiness editOrderItem(ItemEditApiData data) {
        // The caller's object is changed in place: API name, ecode flag and version overwrite
        // whatever it held, so one ItemEditApiData reused for add and then edit ends up carrying
        // the edit API name.
        data.setAPI_NAME(ORDER_ITEM_EDIT);
        data.setNEED_ECODE(true);
        data.setVERSION("1.0");
        return startKeyMapRequest(data, String.class, s_RT_ITEMEDIT, "result");
    }

    /**
     * 商品列表增加
     */
    public RemoteBusiness addOrderItem(ItemEditApiData data) {
        data.setAPI_NAME(ORDER_ITEM_ADD);
        data.setNEED_ECODE(true);
        data.setVERSION("1.0");
        // Unlike edit, add names JSONObject as the reply type and passes no key.
        return startRequest(data, JSONObject.class, s_RT_ITEMADD);
    }

    /**
     * 获取商品详情
     */
    public RemoteBusiness getOrderItemDetail(Long itemID) {
        OrderItemDetailApiData data = new OrderItemDetailApiData(ORDER_ITEM_DETAIL, "1.0", false);
        data.setItemId(itemID);
        // Type and isSeller are fixed at 1 for every detail request; only the item id varies
        // between calls.
        data.setType(1);
        data.setIsSeller(1);
        return startRequest(data, ItemOutput.class, s_RT_ITEMDETAIL);
    }

    /**
     * 获取商品列表
     */
    public RemoteBusiness getOrderItemList(String localstore_id, String keyword, int pageNum, int pageSize, int onsale) {
        OrderItemListApiData data = new OrderItemListApiData(ORDER_ITEM_LIST, "1.0", false);
        data.setLocalstore_id(localstore_id);
        data.setKeyword(keyword);
        // The page index is shifted by one before sending, so a caller's page 0 goes out as 1 and
        // page 2 as 3.
        data.setPageNum(pageNum + 1);
        data.setPageSize(pageSize);
        data.setOnsale(onsale);
        // Names "itemListInfo" as the key for the ItemOutput entries and "totalCount" as the key
        // for the overall count.
        return startKeyListRequest(data, ItemOutput.class, s_RT_ITEMLISTS, "itemListInfo", "totalCount");
    }

}

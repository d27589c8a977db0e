/*
 * Sends menu-item requests for a shop: putting an item up or down, adding, editing, fetching
 * detail, and building a paged item list. Up, down and edit use the key-map request methods and
 * keep only the String under the response's result key. Add parses the whole posted response as a
 * JSONObject, and detail parses ItemOutput. Add and edit take a caller-built ItemEditApiData and
 * overwrite its API name, encode flag and version before posting.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.imagebinder.ImageBinder;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.connect.OrderItemListViewConnectHelper;
import com.taobao.tongcheng.order.datalogic.ItemOutput;

import org.json.JSONObject;

import unnamed.ImagePoolBinder;
import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class OrderItemBusiness extends AppRemoteBusiness {
    // status
    public static final int ORDER_ITEM_TYPE_UP = 0;
    public static final int ORDER_ITEM_TYPE_DOWN = 1;
    public static final int ORDER_ITEM_TYPE_ALL = 10;

    public static final int s_RT_ITEMADD = 1;// 新增
    /**
     * Each result type is the previous one plus one: add 1, edit 2, list 3, detail 4, up 5, down
     * 6.
     */
    public static final int s_RT_ITEMEDIT = s_RT_ITEMADD + 1;// 编辑
    public static final int s_RT_ITEMLISTS = s_RT_ITEMEDIT + 1;// 列表
    public static final int s_RT_ITEMDETAIL = s_RT_ITEMLISTS + 1;// 详情
    public static final int s_RT_ITEMUP = s_RT_ITEMDETAIL + 1;// 上架
    public static final int s_RT_ITEMDOWN = s_RT_ITEMUP + 1;// 下架

    /**
     * The image pool tag reuses the same string as the list API name.
     */
    private static final String IMAGE_POOL_TAG = "mtop.life.diandian.listItems";
    private static final String ORDER_ITEM_LIST = "mtop.life.diandian.listItems";
    private static final String ORDER_ITEM_UP = "mtop.dd.cookbook.up";// 上架
    private static final String ORDER_ITEM_DOWN = "mtop.dd.cookbook.down";// 下架
    private static final String ORDER_ITEM_EDIT = "mtop.dd.cookbook.edit";// 编辑
    private static final String ORDER_ITEM_ADD = "mtop.dd.cookbook.add";// 新增
    private static final String ORDER_ITEM_DETAIL = "mtop.life.diandian.getItemDetail";// 详情

    public OrderItemBusiness(Application application) {
        super(application);
    }

    public OrderItemBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 上架
     */
    public RemoteBusiness upItem(Long itemId) {
        OrderItemApiData apiData = new OrderItemApiData(ORDER_ITEM_UP, "1.0", true);
        apiData.setItemId(itemId);
        // Only the value under the response's result key is kept, as a String; downItem does the
        // same with the down API.
        return startKeyMapRequest(apiData, String.class, s_RT_ITEMUP, "result");
    }

    /**
     * 下架
     */
    public RemoteBusiness downItem(Long itemId) {
        OrderItemApiData apiData = new OrderItemApiData(ORDER_ITEM_DOWN, "1.0", true);
        apiData.setItemId(itemId);
        return startKeyMapRequest(apiData, String.class, s_RT_ITEMDOWN, "result");
    }

    /**
     * 商品编辑
     */
    public RemoteBusiness editOrderItem(ItemEditApiData itemEditApiData) {
        // The passed object is changed in place: its API name, encode flag and version are
        // overwritten, whatever the caller set. The same object can later go to addOrderItem,
        // which resets these three values again.
        itemEditApiData.setAPI_NAME(ORDER_ITEM_EDIT);
        itemEditApiData.setNEED_ECODE(true);
        itemEditApiData.setVERSION("1.0");
        return startPostKeyMapRequest(itemEditApiData, String.class, s_RT_ITEMEDIT, "result");
    }

    /**
     * 商品添加
     */
    public RemoteBusiness addOrderItem(ItemEditApiData itemEditApiData) {
        itemEditApiData.setAPI_NAME(ORDER_ITEM_ADD);
        itemEditApiData.setNEED_ECODE(true);
        itemEditApiData.setVERSION("1.0");
        // Unlike edit, add keeps the whole response as a JSONObject instead of reading one key.
        return startPostRequest(itemEditApiData, JSONObject.class, s_RT_ITEMADD);
    }

    /**
     * 商品详情
     */
    public RemoteBusiness getOrderItemDetail(Long itemId) {
        // Detail uses version 1.1 with encoding off, unlike the other calls here, and sets type,
        // seller and from all to 1.
        OrderItemDetailApiData apiData = new OrderItemDetailApiData(ORDER_ITEM_DETAIL, "1.1", false);
        apiData.setItemId(itemId);
        apiData.setType(1);
        apiData.setIsSeller(1);
        apiData.setFrom(1);
        return startRequest(apiData, ItemOutput.class, s_RT_ITEMDETAIL);
    }

    /**
     * 商品列表
     */
    public ListDataLogic getOrderItemList(String storeId, String keyword, int onsale, String cateId) {
        OrderItemListApiData apiData = new OrderItemListApiData(ORDER_ITEM_LIST, "1.1", true);
        apiData.setLocalstore_id(storeId);
        apiData.setKeyword(keyword);
        apiData.setOnsale(onsale);
        apiData.setScateid(cateId);
        // Item rows are read from itemListInfo and the total from totalCount; each row parses as
        // ItemOutput.
        OrderItemListViewConnectHelper conn = new OrderItemListViewConnectHelper(apiData, ItemOutput.class);
        conn.setDataListKey("itemListInfo");
        conn.setTotalNumKey("totalCount");

        PageParamBuilder paramBuiler = new PageParamBuilder();
        // Item images are bound through an ImagePoolBinder on the application context under
        // IMAGE_POOL_TAG.
        ImageBinder imageBinder = new ImagePoolBinder(IMAGE_POOL_TAG, TaoCouponApplication.context, 1, 2);
        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuiler, imageBinder);
        // PageParamBuilder builds the page requests, sent as pageNum and pageSize with 20 items
        // per page.
        mListDataLogic.setPageKey("pageNum");
        mListDataLogic.setPageSizeKey("pageSize");
        mListDataLogic.setPageSize(20);

        return mListDataLogic;
    }
}

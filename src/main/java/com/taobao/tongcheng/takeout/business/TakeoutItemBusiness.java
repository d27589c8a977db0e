/*
 * Drives the seller's takeout item features: a paged item list, item detail, shelving,
 * recommending, filling stock, publishing and the standard category list. Each method builds an
 * ApiData with an API name and version and sets its parameters. It then either starts the request
 * at once, tagged with an s_RT_ constant and often naming the reply key to read, or returns a
 * ListDataLogic for the caller to drive. Publishing is the only call started through the POST
 * variant.
 */
package com.taobao.tongcheng.takeout.business;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.imagebinder.ImageBinder;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppApiData;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.business.OrderItemDetailApiData;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutItemOutput;

import unnamed.ImagePoolBinder;
import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class TakeoutItemBusiness extends AppRemoteBusiness {

    private static final String TAKEOUT_ITEM_LIST = "mtop.life.diandian.sellerAuctionList";

    private static final String TAKEOUT_ITEM_DETAIL = "mtop.life.diandian.getItemDetail";

    private static final String UPDATE_TAKEOUT_ITEM_STATUS = "mtop.life.diandian.sellerAuctionUpOrDownShelf";

    private static final String UPDATE_TAKEOUT_ITEM_RECOMMEND = "mtop.life.diandian.sellerAuctionRecommend";

    private static final String TAKEOUT_ITEM_PUBLISH = "mtop.life.diandian.sellerAuctionPublish";

    private static final String TAKEOUT_GET_CATEGORY = "mtop.life.diandian.getTakeoutStdCategory";

    private static final String FULL_TAKEOUT_STOCK = "mtop.life.diandian.stockFull";

    /**
     * Request-type ids passed with each started call; the two methods that return a ListDataLogic
     * use none.
     */
    public static final int s_RT_LISTS = 1;
    public static final int s_RT__UPDATE_STATUS = 2;
    public static final int s_RT_RECOMMEND = 3;
    public static final int s_RT_PUBSHLISH = 4;
    public static final int s_RT_CATEGORY_LIST = 5;
    public static final int s_RT_ITEMDETAIL = 6;
    public static final int s_RT_STOCK = 7;

    /**
     * Named item status values; ALL is 10, not 2.
     */
    public static final int TAKEOUT_ITEM_TYPE_UP = 0;
    public static final int TAKEOUT_ITEM_TYPE_DOWN = 1;
    public static final int TAKEOUT_ITEM_TYPE_ALL = 10;

    public TakeoutItemBusiness(Application app) {
        super(app);
    }

    public TakeoutItemBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 读取单个宝贝列表
     *
     * @param keyWords   关键字
     * @param itemStatus 实际多一个下架状态
     */
    public ListDataLogic takeoutItemList(long shopId, String keyWords, int itemStatus, long categoryId) {
        // The list call is built with ecode required. Keyword and category are set as given, so no
        // check for an empty keyword or a zero category happens here.
        TakeoutItemApiData apiData = new TakeoutItemApiData(TAKEOUT_ITEM_LIST, "1.0", true);
        apiData.setShopId(shopId);
        apiData.setItemStatus(itemStatus);
        apiData.setKeyword(keyWords);
        apiData.setCategoryId(categoryId);
        // Rows are read from the reply's "items" array and the total from "totalCount".
        AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, TakeoutItemOutput.class);
        conn.setDataListKey("items");
        conn.setTotalNumKey("totalCount");
        // Unlike the category lists, this list gets an image binder, built with this class's
        // simple name and the application context.
        ImageBinder imageBinder = new ImagePoolBinder(TakeoutItemBusiness.class.getSimpleName(),
                TaoCouponApplication.context, 1, 2);
        PageParamBuilder paramBuiler = new PageParamBuilder();
        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuiler, imageBinder);
        // Paging is set here: page number under "pageNo", page size under "pageSize", and 20 items
        // per page.
        mListDataLogic.setPageKey("pageNo");
        mListDataLogic.setPageSizeKey("pageSize");
        mListDataLogic.setPageSize(20);
        return mListDataLogic;
    }

    /**
     * 商品详情
     */
    public RemoteBusiness getTakeoutItemDetail(Long itemId) {
        // Detail uses version 1.1 without ecode and reuses the order module's
        // OrderItemDetailApiData. Type 2, isSeller 1 and from 1 are fixed, so every call sends the
        // same flags, and the reply is parsed as TakeoutItemOutput, the same class as the list
        // rows.
        OrderItemDetailApiData apiData = new OrderItemDetailApiData(TAKEOUT_ITEM_DETAIL, "1.1", false);
        apiData.setItemId(itemId);
        apiData.setType(2);
        apiData.setIsSeller(1);
        apiData.setFrom(1);
        return startRequest(apiData, TakeoutItemOutput.class, s_RT_ITEMDETAIL);
    }

    public RemoteBusiness updateItemStatus(long itemId, int op) {
        // op travels as o; only the reply's "result" field is read, as a String.
        TakeoutItemApiData apiData = new TakeoutItemApiData(UPDATE_TAKEOUT_ITEM_STATUS, "1.0", true);
        apiData.setItemId(itemId);
        apiData.setO(op);
        return startKeyMapRequest(apiData, String.class, s_RT__UPDATE_STATUS, "result");
    }

    public RemoteBusiness recommendItem(long itemId, int op) {
        // op is sent as the recommend value; as with shelving, only the reply's "result" string is
        // kept.
        TakeoutItemApiData apiData = new TakeoutItemApiData(UPDATE_TAKEOUT_ITEM_RECOMMEND, "1.0", true);
        apiData.setItemId(itemId);
        apiData.setRecommend(op);
        return startKeyMapRequest(apiData, String.class, s_RT_RECOMMEND, "result");
    }

    public RemoteBusiness stockFull(long itemId) {
        // Only the item id is sent; the reply's "quantity" field is read as a String, not as a
        // number.
        TakeoutItemApiData apiData = new TakeoutItemApiData(FULL_TAKEOUT_STOCK, "1.0", true);
        apiData.setItemId(itemId);
        return startKeyMapRequest(apiData, String.class, s_RT_STOCK, "quantity");
    }

    /**
     * 发布宝贝
     *
     * @param desc         为空时使用title
     * @param itemId       如果是新增，则值为0
     * @param customId     自定义类目id,如果是新增则为空
     * @param isNeedSkuChange 0-不需要更新Sku属性，1-需要更新Sku属性
     * @param skuJsonStr Sku的属性，属性字符串：[{"cateId":"xxxx","title":"xx","cateName":"xx","cateSpecId":"xxxxx","cateSpecName":"xxx"}...]
     */
    public RemoteBusiness updateItem(long shopId, String pictUrl, String title, String currentPrice,
            String originPrice, int quantity, long categoryId, String desc, long itemId, String customId,
            int isNeedSkuChange, String skuJsonStr) {
        TakeoutItemApiData apiData = new TakeoutItemApiData(TAKEOUT_ITEM_PUBLISH, "1.0", true);
        apiData.setShopId(shopId);
        apiData.setCategoryId(categoryId);
        apiData.setTitle(title);
        apiData.setCurrentPrice(currentPrice);
        apiData.setOriginalPrice(originPrice);
        // An empty or null desc falls back to the title: desc "" with title "Rice" sends "Rice" as
        // the description.
        apiData.setAuctionDesc(TextUtils.isEmpty(desc) ? title : desc);
        apiData.setPictUrl(pictUrl);
        apiData.setQuantity(quantity);
        apiData.setItemId(itemId);
        // limitedBuy is set to null on every publish, for new and existing items alike.
        apiData.setLimitedBuy(null);
        apiData.setNeedUpdateSku(isNeedSkuChange);
        apiData.setSku(skuJsonStr);
        apiData.setCustomCategoryIds(customId);
        // The only call here started through the POST variant; the reply's "result" string is
        // kept.
        return startPostKeyMapRequest(apiData, String.class, s_RT_PUBSHLISH, "result");
    }

    /**
     * 获取店铺类目信息（不带翻页的列表）
     */
    public RemoteBusiness getCategoryList() {
        AppApiData apiData = new AppApiData(TAKEOUT_GET_CATEGORY, "1.0", false);
        // No count key is named, only the "categorys" list key, and this call is built without
        // ecode.
        return startKeyListRequest(apiData, SystemCateOutput.class, s_RT_CATEGORY_LIST, "categorys", null);
    }
    /**
     * 获取店铺类目信息（不带翻页的列表）
     */
    public ListDataLogic categoryList() {
        AppApiData apiData = new AppApiData(TAKEOUT_GET_CATEGORY, "1.0", false);
        // Same API and list key as getCategoryList, but returned as a ListDataLogic with a default
        // page builder and no image binder, so nothing is started here.
        AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, SystemCateOutput.class);
        conn.setDataListKey("categorys");
        PageParamBuilder paramBuiler = new PageParamBuilder();
        return new ListDataLogic(null, conn, paramBuiler, null);
    }
}

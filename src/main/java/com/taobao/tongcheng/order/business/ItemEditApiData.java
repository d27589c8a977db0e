/*
 * Carries the fields of an item add or edit request, filled by the caller before
 * ItemBusiness.addOrderItem or editOrderItem stamps on the API name, version and ecode flag. Every
 * field starts as null, which the field comments use to mean "not set". Most setters take
 * primitives and autobox them, so once such a field is set it cannot be put back to null through
 * them. Status, sku and needUpdateSku take Integer or String and can be reset to null. Most
 * getters unbox to a primitive, so each needs its matching setter to have run first.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * 商品列表编辑
 */
public class ItemEditApiData extends AppApiData {

    /**
     * 商品id
     * */
    private Long itemId = null;

    /**
     * 商品名称
     * */
    private String title = null;

    /**
     * 价格
     */
    private Double price = null;

    /**
     * 原价
     */
    private Double oriPrice = null;

    /**
     * 单位
     */
    private String unit = null;

    /**
     * 商品所在分类id
     */
    private String shopCategoriesId = null;

    /**
     * 商品图片url
     * */
    private String picUrl = null;

    /**
     * 本地商家id
     * */
    private String localstoreId = null;

    /**
     * 热销排序ID
     * */
    private String hot = null;

    /**
     * 口味
     * */
    private String taste = null;

    /**
     * 是否推荐：1是0否null不设置
     * */
    private Integer isRecommend = null;

    /**
     * 是否新品：1是0否null不设置
     * */
    private Integer isNew = null;

    /**
     * 是否套餐：0本地单品，1本地套餐，2外送单品，3外送套餐
     * */
    private Integer isSetFood = null;

    /**
     * 售卖状态： 1正常 0 下架 null不兴此字段
     * */
    private Integer isSale = null;

    /**
     * 描述
     * */
    private String desc = null;

    /**
     * 上下架状态 0 下架 1 上架
     * */
    private Integer status = null;

    /**
     * The no-argument form leaves API name, version and ecode to be set later, which is how
     * ItemBusiness uses it.
     */
    public ItemEditApiData() {
    }

    /**
     * Lets API name, version and ecode flag be fixed at construction instead; ItemBusiness still
     * overwrites them when sending.
     */
    public ItemEditApiData(String apiName, String version, boolean needEcode) {
        super(apiName, version, needEcode);
    }

    /**
     * 商品id
     */
    public long getItemId() {
        // Unboxes the Long field, so this needs setItemId to have run first; on a fresh object the
        // field is still null.
        return itemId;
    }

    /**
     * @param itemId 商品id
     */
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * 商品图片
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @param picUrl 商品图片
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 商家id
     */
    public String getLocalstoreId() {
        return localstoreId;
    }

    /**
     * 商家id
     */
    public void setLocalstoreId(String localstoreId) {
        this.localstoreId = localstoreId;
    }

    /**
     * 是否新品 ：1是0否null不设置
     */
    public int isNew() {
        // Returns int from an Integer field, so the null "not set" state cannot be seen here; read
        // it only after setIsNew.
        return isNew;
    }

    /**
     * 是否新品 ：1是0否null不设置
     */
    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * 品售卖状态
     */
    public int isSale() {
        return isSale;
    }

    /**
     * 是否售卖1正常 0 下架 null不兴此字段
     */
    public void setIsSale(int isSale) {
        // Takes a primitive, so the null option named in the field comment cannot be chosen
        // through this setter; to keep the field null, leave this setter uncalled.
        this.isSale = isSale;
    }

    /**
     * @return 描述
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc 描述
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 口味
     */
    public String getTaste() {
        return taste;
    }

    /**
     * @param taste 口味
     */
    public void setTaste(String taste) {
        this.taste = taste;
    }

    /**
     * 单位
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit 单位
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 商品名称
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title 商品名称
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 价格
     */
    public double getPrice() {
        // Unboxes the Double price, so setPrice must come first; the same holds for getOriPrice.
        return price;
    }

    /**
     * @param price 价格
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * 是否套餐
     */
    public int isSetFood() {
        return isSetFood;
    }

    /**
     * @param isSetFood 是否套餐
     */
    public void setIsSetFood(int isSetFood) {
        // Nothing here checks that the value is one of the four codes listed on the field; any int
        // is stored.
        this.isSetFood = isSetFood;
    }

    /**
     * 原价
     */
    public double getOriPrice() {
        return oriPrice;
    }

    /**
     * @param oriPrice 原价
     */
    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    /**
     * 热销排序
     */
    public String getHot() {
        return hot;
    }

    /**
     * @param hot 热销排序
     */
    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * 商品所在分类Id
     */
    public String getShopCategoriesId() {
        return shopCategoriesId;
    }

    /**
     * @param shopCategoriesId 商品所在分类Id
     */
    public void setShopCategoriesId(String shopCategoriesId) {
        this.shopCategoriesId = shopCategoriesId;
    }

    /**
     * 是否推荐
     */
    public int isRecommend() {
        return isRecommend;
    }

    /**
     * @param isRecommend 是否推荐
     */
    public void setIsRecommend(int isRecommend) {
        // Like the other flag setters, any int is accepted, not only 1 or 0.
        this.isRecommend = isRecommend;
    }

    /**
     * 商品上下架状态 0 下架 1 上架
     */
    public Integer getStatus() {
        // Unlike most getters here, status returns the Integer itself, so a caller sees null when
        // it was never set.
        return status;
    }

    /**
     * @param status 商品上下架状态 0 下架 1 上架
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * sku属性json串
     */
    private String sku = null;

    /**
     * 是否更新了sku：1更新 0未更新
     */
    private Integer needUpdateSku = null;

    /**
     * The SKU attributes are kept as one JSON string; nothing here parses or checks the text.
     */
    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Integer getNeedUpdateSku() {
        return needUpdateSku;
    }

    /**
     * Takes Integer, so passing null restores the unset state; per its field comment, 1 marks that
     * the sku string changed and 0 that it did not.
     */
    public void setNeedUpdateSku(Integer needUpdateSku) {
        this.needUpdateSku = needUpdateSku;
    }

}

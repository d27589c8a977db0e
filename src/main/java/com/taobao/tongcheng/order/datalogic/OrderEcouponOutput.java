/*
 * Holds one coupon entry from an order-detail response as plain string fields, a selection flag,
 * two store lists and a nested use-rule object. Nearly every getter returns its field unchanged.
 * The exceptions are getNominalValue and getPreferentialValue, which treat the stored text as an
 * amount in hundredths and divide it by 100 on each read, without changing the stored string. Most
 * strings start as null. fetchShop, useRuleDo and list start non-null, so until a setter replaces
 * them callers get an empty string, an empty rule object or an empty list.
 */
package com.taobao.tongcheng.order.datalogic;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * OrderServiceGetOrderDetail.outputparametor.ecoupon.dataobject 套餐，美食券，景点门票 查询优惠券内容
 */
public class OrderEcouponOutput {
    /**
     * 优惠券ID
     */
    private String       id              = null;
    /**
     * 优惠券名字
     */
    private String       voucherName     = null;
    /**
     * 优惠券面值
     */
    private String       value           = null;
    /**
     * 最近一次使用时期
     */
    private String       usedTime        = null;
    private String       nickName        = null;               // 购买会员的用户昵称
    private String       mobile          = null;                          // 购买用户联系电话
    private String       alipay          = null;                          // 支付宝账户
    /**
     * 优惠券状态
     */
    private String       voucherStatus   = null;
    /**
     * 优惠券价格
     */
    private String       price           = null;
    /**
     * 领取门店
     */
    private String       fetchShop       = "";
    /**
     * 使用门店
     */
    private String       usedShop        = null;
    /**
     * 优惠券面值
     */
    private String       nominalValue    = null;
    /**
     * 优惠类型 打折---卡券 满减---代金券
     */
    private String       conferType      = null;
    /**
     * 优惠类别 1 美食 2 电影优惠券
     */
    private String       conferCategory  = null;
    /**
     * 优惠金额
     */
    private String       preferentialValue = null;
    /**
     * 退款比例
     */
    private String       refundScale     = null;
    /**
     * 有效期开始时间
     */
    private String       validBeginDate  = null;
    /**
     * 有效期结束时间
     */
    private String       validEndDate    = null;
    /**
     * 图片
     */
    private String       logo            = null;
    /**
     * 送券时间
     */
    private String       ontimeDate      = null;
    /**
     * 退款时间
     */
    private String       offtimeDate     = null;
    /**
     * 优惠券总数
     */
    private String       stock           = null;
    /**
     * 已售数量
     */
    private String       soldNum         = null;
    /**
     * 已使用数量
     */
    private String       useNum          = null;
    /**
     * 是否选中
     */
    private boolean      isSelected      = false;
    /**
     * Starts as null, unlike list, so callers must check it before iterating; the getter hands
     * back the stored list itself.
     */
    private ArrayList<BranchOfficeOutput> branchOffice = null; // 在当前价位下优惠券除总店外的店铺列表
    /**
     * Created eagerly so getUseRuleDo returns an object by default; setUseRuleDo can still replace
     * it with null.
     */
    private OrderEcouponUseRuleOutput     useRuleDo    = new OrderEcouponUseRuleOutput();

    /**
     * Starts empty; getList returns this same list object, so items added through it change this
     * coupon.
     */
    private ArrayList<OrderStoreOutput>       list            = new ArrayList<OrderStoreOutput>();  // 优惠券可用门店列表
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    /**
     * Returned as stored with no scaling, unlike getNominalValue, which divides its own field by
     * 100.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFetchShop() {
        return fetchShop;
    }

    public void setFetchShop(String fetchShop) {
        this.fetchShop = fetchShop;
    }

    public String getUsedShop() {
        return usedShop;
    }

    public void setUsedShop(String usedShop) {
        this.usedShop = usedShop;
    }

    /**
     * Parses the stored text as a whole number and divides by 100 with long arithmetic, so any
     * fraction is dropped: "250" gives "2" and "99" gives "0". Null or empty is returned as
     * stored. Text that is not an integer, such as "2.5", makes Long.valueOf throw
     * NumberFormatException. The field itself is never rewritten, so repeated reads give the same
     * result.
     */
    public String getNominalValue() {
        if (!TextUtils.isEmpty(nominalValue)) {
            return String.valueOf(Long.valueOf(nominalValue) / 100);
        }
        return nominalValue;
    }

    public void setNominalValue(String nominalValue) {
        this.nominalValue = nominalValue;
    }

    public String getConferType() {
        return conferType;
    }

    public void setConferType(String conferType) {
        this.conferType = conferType;
    }

    public String getConferCategory() {
        return conferCategory;
    }

    public void setConferCategory(String conferCategory) {
        this.conferCategory = conferCategory;
    }

    public String getPreferentialValue() {
        // 优惠券优惠金额1元时，返回结果是100
        if (!TextUtils.isEmpty(preferentialValue)) {
            // Double division keeps the fraction, so "150" gives "1.5" and "100" gives "1.0" with
            // a trailing ".0"; text that Double.valueOf cannot parse throws NumberFormatException.
            return String.valueOf(Double.valueOf(preferentialValue) / 100);
        }
        return preferentialValue;
    }

    public void setPreferentialValue(String preferentialValue) {
        this.preferentialValue = preferentialValue;
    }

    public String getRefundScale() {
        return refundScale;
    }

    public void setRefundScale(String refundScale) {
        this.refundScale = refundScale;
    }

    public String getValidBeginDate() {
        return validBeginDate;
    }

    public void setValidBeginDate(String validBeginDate) {
        this.validBeginDate = validBeginDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(String soldNum) {
        this.soldNum = soldNum;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    /**
     * Plain flag held only on this object; no other member here reads or changes it.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public ArrayList<BranchOfficeOutput> getBranchOffice() {
        return branchOffice;
    }

    public void setBranchOffice(ArrayList<BranchOfficeOutput> branchOffice) {
        this.branchOffice = branchOffice;
    }

    public ArrayList<OrderStoreOutput> getList() {
        return list;
    }

    public void setList(ArrayList<OrderStoreOutput> list) {
        // Stores the given reference as is; passing null discards the empty default and makes
        // getList return null.
        this.list = list;
    }

    public OrderEcouponUseRuleOutput getUseRuleDo() {
        return useRuleDo;
    }

    public void setUseRuleDo(OrderEcouponUseRuleOutput useRuleDo) {
        this.useRuleDo = useRuleDo;
    }

    public String getOntimeDate() {
        return ontimeDate;
    }

    public void setOntimeDate(String ontimeDate) {
        this.ontimeDate = ontimeDate;
    }

    public String getOfftimeDate() {
        return offtimeDate;
    }

    public void setOfftimeDate(String offtimeDate) {
        this.offtimeDate = offtimeDate;
    }
}

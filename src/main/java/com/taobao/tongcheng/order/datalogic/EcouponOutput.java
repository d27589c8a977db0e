/*
 * Holds the detail of one consumption coupon, mostly as string fields, plus nested rule, branch
 * and store data. Two getters convert amounts stored in cents (分) to yuan, and they differ.
 * getNominalValue parses a long and drops the decimals for whole amounts, while
 * getPreferentialValue parses a double and returns Java's default text for a double. All other
 * accessors store and return values unchanged. Defaults also differ: fetchShop starts as an empty
 * string, useRuleDo and list start as new objects, and every other field starts as null.
 */
package com.taobao.tongcheng.order.datalogic;

import android.taobao.chardet.StringUtils;

import com.taobao.tongcheng.order.business.UseRuleOutput;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 消费券详情实体类
 */
public class EcouponOutput {
    /**
     * 消费券id
     * */
    private String id = null;

    /**
     *代金券名称
     * */
    private String voucherName = null;

    /**
     *面值
     * */
    private String value = null;

    /**
     *使用截止时间
     * */
    private String usedTime = null;

    /**
     *用户名
     * */
    private String nickName = null;

    /**
     *手机号
     * */
    private String mobile = null;

    /**
     *支付宝账号
     * */
    private String alipay = null;

    /**
     *状态
     * */
    private String voucherStatus = null;

    /**
     * 总价格
     * */
    private String price = null;

    /**
     *领取店铺
     * */
    private String fetchShop = "";

    /**
     *使用店铺
     * */
    private String usedShop = null;

    /**
     *面值
     * */
    private String nominalValue = null;

    /**
     *优惠方式
     * */
    private String conferType = null;

    /**
     *优惠内容
     * */
    private String conferCategory = null;

    /**
     *可优惠额度
     * */
    private String preferentialValue = null;

    /**
     *返现比率
     * */
    private String refundScale = null;

    /**
     *有效期开始
     * */
    private String validBeginDate = null;

    /**
     *有效期结束
     * */
    private String validEndDate = null;

    /**
     *logo
     * */
    private String logo = null;

    /**
     *营业开始
     * */
    private String ontimeDate = null;

    /**
     *营业结束
     * */
    private String offtimeDate = null;

    /**
     * 库存
     * */
    private String stock = null;

    /**
     * 销售数目
     * */
    private String soldNum = null;

    /**
     * 使用验证数目 == 验证数目
     * */
    private String useNum = null;

    /**
     * 多店门铺列表信息
     * */
    private ArrayList<BranchOfficeOutput> branchOffice = null;

    /**
     * 最新说明
     * */
    private UseRuleOutput useRuleDo = new UseRuleOutput();

    /**
     * 基本门铺信息
     * */
    private ArrayList<OrderStoreOutput> list = new ArrayList<OrderStoreOutput>();

    /**
     * get id 券id
     * */
    public String getId() {
        return id;
    }

    /**
     * set 券id
     * */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * get 代金券名称
     * */
    public String getVoucherName() {
        return voucherName;
    }

    /**
     * set 代金券名称
     * */
    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    /**
     * get 面值
     * */
    public String getValue() {
        // Returned raw, with no cents conversion, unlike nominalValue, although both fields are
        // described as the face value.
        return value;
    }

    /**
     * set 面值
     * */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * get 截止时间
     * */
    public String getUsedTime() {
        return usedTime;
    }

    /**
     * set 截止时间
     * */
    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * get 用户名
     * */
    public String getNickName() {

        return nickName;
    }

    /**
     * set 用户名
     * */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * get 手机号
     * */
    public String getMobile() {
        return mobile;
    }

    /**
     * set 手机号
     * */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * get 支付宝账号
     * */
    public String getAlipay() {
        return alipay;
    }

    /**
     * set 支付宝账号
     * */
    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    /**
     * get 状态
     * */
    public String getVoucherStatus() {
        return voucherStatus;
    }

    /**
     * set 状态
     * */
    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    /**
     * 总价格
     * */
    public String getPrice() {
        // Total price is returned as stored; no cents-to-yuan step is applied here.
        return price;
    }

    /**
     * 总价格
     * */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * get 领取店铺
     * */
    public String getFetchShop() {
        // fetchShop starts as an empty string, not null, so this returns "" until it is set.
        return fetchShop;
    }

    /**
     * set 领取店铺
     * */
    public void setFetchShop(String fetchShop) {
        this.fetchShop = fetchShop;
    }

    /**
     * get 使用店铺
     * */
    public String getUsedShop() {
        return usedShop;
    }

    /**
     * set 使用店铺
     * */
    public void setUsedShop(String usedShop) {
        this.usedShop = usedShop;
    }

    /**
     * get 面值 (分转元)
     * */
    public String getNominalValue() {
        // When StringUtils.isEmpty reports the stored text empty, the text is returned as is.
        // Otherwise it must parse as a long, and text such as "19.99" or "abc" makes Long.valueOf
        // throw NumberFormatException.
        if(!StringUtils.isEmpty(nominalValue)){
            Long l = Long.valueOf(nominalValue);
            // Whole-yuan values print without decimals; others keep two places: "1999" gives "19.99".
            if (l % 100 != 0) {
                // BigDecimal.valueOf(l, 2) reads l as having two decimal places, so digits and
                // sign stay exact: -150 gives "-1.50" and 5 gives "0.05".
                return BigDecimal.valueOf(l, 2).toPlainString();
            }
            // Reached only when l is a multiple of 100, so integer division loses nothing: "2000"
            // gives "20" and "0" gives "0".
            l = l/100;
            return String.valueOf(l);
        }
        return nominalValue;
    }

    /**
     * set 面值
     * */
    public void setNominalValue(String nominalValue) {
        this.nominalValue = nominalValue;
    }

    /**
     * get 优惠方式
     * */
    public String getConferType() {
        return conferType;
    }

    /**
     * set 优惠方式
     * */
    public void setConferType(String conferType) {
        this.conferType = conferType;
    }

    /**
     * get 优惠内容
     * */
    public String getConferCategory() {
        return conferCategory;
    }

    /**
     * set 优惠内容
     * */
    public void setConferCategory(String conferCategory) {
        this.conferCategory = conferCategory;
    }

    /**
     * get 可优惠额度 (分转元)
     * */
    public String getPreferentialValue() {
        // Uses the same emptiness rule as getNominalValue, but parses a double, so stored text
        // with decimals is accepted here while it would fail there.
        if(!StringUtils.isEmpty(preferentialValue)){
            double l = Double.valueOf(preferentialValue);
            l = l/100;
            // String.valueOf on a double keeps Java's own form: "2000" gives "20.0", "150" gives
            // "1.5" and "1999" gives "19.99". The shapes therefore differ from getNominalValue,
            // which would give "20" and "1.50".
            return String.valueOf(l);
        }
        
        return preferentialValue;
    }

    /**
     * set 可优惠额度
     * */
    public void setPreferentialValue(String preferentialValue) {
        this.preferentialValue = preferentialValue;
    }

    /**
     * get 返现比率
     * */
    public String getRefundScale() {
        return refundScale;
    }

    /**
     * set 返现比率
     * */
    public void setRefundScale(String refundScale) {
        this.refundScale = refundScale;
    }

    /**
     * get 有效期开始
     * */
    public String getValidBeginDate() {

        // Validity dates are kept as plain strings; nothing here parses them or checks their order
        // against validEndDate.
        return validBeginDate;
    }

    /**
     * set 有效期开始
     * */
    public void setValidBeginDate(String validBeginDate) {
        this.validBeginDate = validBeginDate;
    }

    /**
     * get 有效期结束
     * */
    public String getValidEndDate() {
        return validEndDate;
    }

    /**
     * set 有效期结束
     * */
    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    /**
     * get logo
     * */
    public String getLogo() {
        return logo;
    }

    /**
     * set logo
     * */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * get 库存
     * */
    public String getStock() {
        return stock;
    }

    /**
     * set 库存
     * */
    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * get 销售数目
     * */
    public String getSoldNum() {
        return soldNum;
    }

    /**
     * set 销售数目
     * */
    public void setSoldNum(String soldNum) {
        this.soldNum = soldNum;
    }

    /**
     * get 使用提货数目
     * */
    public String getUseNum() {
        return useNum;
    }

    /**
     * set 使用提货数目
     * */
    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    /**
     * 多店铺信息
     * */
    public ArrayList<BranchOfficeOutput> getBranchOffice() {
        // branchOffice starts as null, unlike list, so a caller must check for null before
        // iterating it.
        return branchOffice;
    }

    /**
     * set 多店铺信息
     * */
    public void setBranchOffice(ArrayList<BranchOfficeOutput> branchOffice) {
        this.branchOffice = branchOffice;
    }

    /**
     * 基本门铺信息
     * */
    public ArrayList<OrderStoreOutput> getList() {
        // list starts as an empty ArrayList, so it is non-null unless setList is given null.
        return list;
    }

    /**
     * 基本门铺信息
     * */
    public void setList(ArrayList<OrderStoreOutput> list) {
        this.list = list;
    }

    /**
     * get 最新说明
     * */
    public UseRuleOutput getUseRuleDo() {
        // useRuleDo starts as a fresh UseRuleOutput whose fields are all null, so a coupon with no
        // rules still returns an object.
        return useRuleDo;
    }

    /**
     * set 最新说明
     * */
    public void setUseRuleDo(UseRuleOutput useRuleDo) {
        // Replaces the default rule object; passing null removes it, and getUseRuleDo then returns
        // null.
        this.useRuleDo = useRuleDo;
    }

    /** get 营业开始 */
    public String getOntimeDate() {
        // Opening and closing times are plain strings, stored and returned without parsing or any
        // format check.
        return ontimeDate;
    }

    /** set 营业开始 */
    public void setOntimeDate(String ontimeDate) {
        this.ontimeDate = ontimeDate;
    }

    /** get 营业结束 */
    public String getOfftimeDate() {
        return offtimeDate;
    }

    /** set 营业结束 */
    public void setOfftimeDate(String offtimeDate) {
        this.offtimeDate = offtimeDate;
    }

}

/*
 * Holds one table-booking order with its customer, store, payment, status and ordered-dish
 * details, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor form a pair that must write and read the same fields in the same order,
 * because a Parcel carries no field names. Only some fields travel through the Parcel, and the
 * rest come back with their declared defaults on a rebuilt copy.
 */
package com.taobao.tongcheng.order.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * 订座订单输出bean
 */
public class OrderReserveDetailOutput implements Parcelable{
    //id
    private Long id;
    //店铺id
    private String localstoreId;
    //本地订单id
    private String ddOrderId;
    //预定日期
    private String reserveTime = "";
    //预定时间
    private String useTime;
    //用户姓名
    private String userName = "";
    //订单所属电话号码
    private String telephone;
    //订单所属店铺名称
    private String shopName;
    //订单留言
    private String userMemo = "";
    //订单状态
    private String statusInfo = "";
    //淘宝ID
    private String taobaoOrderId = "";
    //支付宝id
    private String alipayOrderId;
    //支付金额
    private String money = "";
    //竞拍名称
    private String auctionName = "";
    //订单备注
    private String orderMemo;
    //应验证数量
    private Integer checkAmount;
    //订单分隔字段
    private String memo2;
    //订单分隔字段
    private String memo3;
    /**
     * Starts at 0 rather than null, which keeps writeLong from failing on an unset value;
     * setDianCaiId(null) would undo that.
     */
    private Long dianCaiId = 0l;
    //店铺id
    private String auctionId = "";
    //本地订单id
    private String reserveOrderId = "";
    //用户登录Id
    private String buyerNick = ""; 
    //用户登录手机号
    private String userTelephone = "";
    //用户状态   undo 未使用 ;usedFor 已使用 ;unsubscribe 退订
    private String status = "";
    //倒计时多少分钟(特殊状态)
    private String countTimeMessage = "";
    //是否有退款 0:否;1:是
    private int hasRefund = 0; 
    // 店铺数量 
    private String numOfStore = "";
    //点菜列表
    private ArrayList<OrderReserveOrderItemOutput> dianCaiList = new ArrayList<OrderReserveOrderItemOutput>();

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getLocalstoreId() {
        return localstoreId;
    }
    public void setLocalstoreId(String localstoreId) {
        this.localstoreId = localstoreId;
    }
    public String getTaobaoOrderId() {
        return taobaoOrderId;
    }
    public void setTaobaoOrderId(String taobaoOrderId) {
        this.taobaoOrderId = taobaoOrderId;
    }
    public String getReserveTime() {
        return reserveTime;
    }
    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getTelephone() {
        return telephone;
    }
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    public String getUserMemo() {
        return userMemo;
    }
    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }
    public String getOrderMemo() {
        return orderMemo;
    }
    public void setOrderMemo(String orderMemo) {
        this.orderMemo = orderMemo;
    }
    public String getAlipayOrderId() {
        return alipayOrderId;
    }
    public void setAlipayOrderId(String alipayOrderId) {
        this.alipayOrderId = alipayOrderId;
    }
    public Integer getCheckAmount() {
        return checkAmount;
    }
    public void setCheckAmount(Integer checkAmount) {
        this.checkAmount = checkAmount;
    }
    public String getUseTime() {
        return useTime;
    }
    public void setUseTime(String checkTime) {
        this.useTime = checkTime;
    }

    public String getStatusInfo() {
        return statusInfo;
    }
    public void setStatusInfo(String statusinfo) {
        this.statusInfo = statusinfo;
    }
    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public String getAuctionName() {
        return auctionName;
    }
    public void setAuctionName(String auctionName) {
        this.auctionName = auctionName;
    }
    public String getMemo2() {
        return memo2;
    }
    public void setMemo2(String memo2) {
        this.memo2 = memo2;
    }
    public String getMemo3() {
        return memo3;
    }
    public void setMemo3(String memo3) {
        this.memo3 = memo3;
    }

    /**
     * Java supplies no default constructor once the Parcel constructor exists, so this keeps plain
     * construction available for filling by setters.
     */
    public OrderReserveDetailOutput() {
        
    }
    
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them;
     * reading one field out of place shifts every later value into the wrong field. Field
     * initializers run before this body, so dianCaiList already exists for readList to append
     * into. Fields not read here keep their declared defaults.
     */
    public OrderReserveDetailOutput(Parcel parcel) {
        id = parcel.readLong();
        localstoreId = parcel.readString();
        reserveTime = parcel.readString();
        money = parcel.readString();
        auctionName = parcel.readString();
        userName = parcel.readString();
        telephone = parcel.readString();
        userMemo = parcel.readString();
        statusInfo = parcel.readString();
        memo2 = parcel.readString();
        memo3 = parcel.readString();
        orderMemo = parcel.readString();
        alipayOrderId = parcel.readString();
        // Reads a primitive int and boxes it, so checkAmount on a rebuilt copy is never null.
        checkAmount = parcel.readInt();
        useTime = parcel.readString();
        dianCaiId = parcel.readLong();
        // reads back in the same order as writeToParcel
        parcel.readList(dianCaiList, OrderReserveOrderItemOutput.class.getClassLoader());
        // ddOrderId is read last because writeToParcel writes it after the dish list.
        setDdOrderId(parcel.readString());
    }
    
    /**
     * Android finds this static field by the name CREATOR to rebuild instances and typed arrays
     * from a Parcel; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<OrderReserveDetailOutput> CREATOR =
            new Parcelable.Creator<OrderReserveDetailOutput>() {
        @Override
        public OrderReserveDetailOutput createFromParcel(Parcel source) {
            return new OrderReserveDetailOutput(source);
        }
        @Override
        public OrderReserveDetailOutput[] newArray(int size) {
            return new OrderReserveDetailOutput[size];
        }
    };

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors, so any field added here
     * must be read at the same position there. shopName, taobaoOrderId, auctionId, reserveOrderId,
     * buyerNick, userTelephone, status, countTimeMessage, hasRefund and numOfStore are not
     * written, so they do not survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so the boxed id is unboxed here and must be non-null or a
        // NullPointerException is thrown; checkAmount and dianCaiId below are unboxed the same
        // way.
        dest.writeLong(id);
        dest.writeString(localstoreId);
        dest.writeString(reserveTime);
        dest.writeString(money);
        dest.writeString(auctionName);
        dest.writeString(userName);
        dest.writeString(telephone);
        dest.writeString(userMemo);
        dest.writeString(statusInfo);
        dest.writeString(memo2);
        dest.writeString(memo3);
        dest.writeString(orderMemo);
        dest.writeString(alipayOrderId);
        dest.writeInt(checkAmount);
        dest.writeString(useTime);
        dest.writeLong(dianCaiId);
        // The items are OrderReserveOrderItemOutput objects, which implement Serializable, so
        // writeList can store them as values; the reading side passes that class's loader to
        // readList.
        dest.writeList(dianCaiList);
        dest.writeString(getDdOrderId());
    }
    
    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDdOrderId() {
        return ddOrderId;
    }
    
    public void setDdOrderId(String ddOrderId) {
        this.ddOrderId = ddOrderId;
    }
    
    public Long getDianCaiId() {
        return dianCaiId;
    }
    
    public void setDianCaiId(Long dianCaiId) {
        this.dianCaiId = dianCaiId;
    }
    
    /**
     * Returns the stored list itself, so changes made through it are what writeToParcel later
     * writes.
     */
    public ArrayList<OrderReserveOrderItemOutput> getDianCaiList() {
        return dianCaiList;
    }
    
    public void setDianCaiList(ArrayList<OrderReserveOrderItemOutput> dianCaiList) {
        this.dianCaiList = dianCaiList;
    }
    
    public String getAuctionId() {
        return auctionId;
    }
    
    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }
    
    public String getReserveOrderId() {
        return reserveOrderId;
    }
    
    public void setReserveOrderId(String reserveOrderId) {
        this.reserveOrderId = reserveOrderId;
    }
    
    public String getUserTelephone() {
        return userTelephone;
    }
    
    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getBuyerNick() {
        return buyerNick;
    }
    
    public void setBuyerNick(String buyerNick) {
        this.buyerNick = buyerNick;
    }
    
    public String getCountTimeMessage() {
        return countTimeMessage;
    }
    
    public void setCountTimeMessage(String countTimeMessage) {
        this.countTimeMessage = countTimeMessage;
    }
    
    /**
     * Primitive int defaulting to 0; it is not written to the Parcel, so a rebuilt copy always
     * reads 0.
     */
    public int getHasRefund() {
        return hasRefund;
    }
    
    public void setHasRefund(int hasRefund) {
        this.hasRefund = hasRefund;
    }

    public String getNumOfStore() {
        return numOfStore;
    }

    public void setNumOfStore(String numOfStore) {
        this.numOfStore = numOfStore;
    }

    /**
     * shopName is not written to the Parcel, so on a rebuilt copy this returns null.
     */
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

	
}

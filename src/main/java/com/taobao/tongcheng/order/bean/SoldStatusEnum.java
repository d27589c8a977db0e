/*
 * Pairs each sale state with a page index and a status code. The two match for the first two
 * states, but ALL sits on page 2 and sends status 3.
 */
package com.taobao.tongcheng.order.bean;

/**
 * 商品出售状态
 * 
 */
public enum SoldStatusEnum {

    SOLD(0, 0),// 正在出售
    UNDER_SHELF(1, 1), // 下架
    ALL(2, 3);// 所有商品

    public int page;
    public int status;

    private SoldStatusEnum(int pageIndex, int statusIndex) {
        this.page = pageIndex;
        this.status = statusIndex;
    }

    /**
     * Finds the state by page index, so page 2 gives ALL, whose status is 3. Any page outside 0 to
     * 2 returns null.
     */
    public static SoldStatusEnum pageToStatus(int page) {
        for (SoldStatusEnum type : SoldStatusEnum.values()) {
            if (type.page == page) {
                return type;
            }
        }
        return null;
    }

}

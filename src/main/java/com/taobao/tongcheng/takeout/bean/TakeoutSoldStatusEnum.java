/*
 * Links a view tab index (page) to the item status value used for that tab.
 */
package com.taobao.tongcheng.takeout.bean;

/**
 * 在售和下架
 */
public enum TakeoutSoldStatusEnum {
    //  当前view的标签页id status
    SOLD(0, 1), UNDER_SHELF(1, 0), ALL(2, 10);

    public int page;
    public int status;

    private TakeoutSoldStatusEnum(int page, int status) {
        this.page = page;
        this.status = status;
    }

    /**
     * Returns the whole constant, not just its status: page 2 gives ALL, whose status is 10, and a
     * page outside 0 to 2 gives null.
     */
    public static TakeoutSoldStatusEnum pageToStatus(int page) {
        for (TakeoutSoldStatusEnum itemType : TakeoutSoldStatusEnum.values()) {
            if (itemType.page == page) {
                return itemType;
            }
        }
        return null;
    }
}

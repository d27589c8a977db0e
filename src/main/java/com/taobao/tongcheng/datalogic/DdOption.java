/*
 * Holds five string switches for order, menu, promotion, category and shop management, each
 * starting as "1", with plain getters and setters.
 */
package com.taobao.tongcheng.datalogic;

@Deprecated
public class DdOption {
    /**
     * No value is checked, so any string, null included, can be stored and returned.
     */
    private String order_manage = "1";
    private String menu_manage = "1";
    private String promotion = "1";
    private String category_manage = "1";
    private String shop_manage = "1";

    public String getMenu_manage() {
        return menu_manage;
    }

    public void setMenu_manage(String menu_manage) {
        this.menu_manage = menu_manage;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getCategory_manage() {
        return category_manage;
    }

    public void setCategory_manage(String category_manage) {
        this.category_manage = category_manage;
    }

    public String getShop_manage() {
        return shop_manage;
    }

    public void setShop_manage(String shop_manage) {
        this.shop_manage = shop_manage;
    }

    public String getOrder_manage() {
        return order_manage;
    }

    public void setOrder_manage(String order_manage) {
        this.order_manage = order_manage;
    }
}

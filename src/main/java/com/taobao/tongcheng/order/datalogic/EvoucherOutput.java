/*
 * Holds a voucher name and a price in cents, and formats the price as yuan with two decimals.
 */
package com.taobao.tongcheng.order.datalogic;

import java.util.Locale;

public class EvoucherOutput {

    
    // 服务名称
    private String voucherName = "";
    // 价格
    private String preferentialPrice = "";
    
    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }
    
    public String getVoucherName() {
        return voucherName;
    }
    
    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }
    
    public String getpreferentialPrice() {
        // An empty price is replaced by "0" and stored back, so "" gives "0.00" and the field
        // holds "0" afterwards; "1999" gives "19.99" through the division and the two-decimal
        // format.
        if("".equals(preferentialPrice)){
            preferentialPrice = "0";
        }
        return String.format(Locale.CHINA, "%.2f", (Double.valueOf(preferentialPrice)/100));
    }


}

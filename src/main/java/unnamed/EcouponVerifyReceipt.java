/*
 * Builds a voucher-redemption receipt by casting the print data to OrderEcouponOutput and issuing
 * a fixed sequence of inherited PrintTpl calls, with a formatString call ahead of each block of
 * text. Face value and price are printed exactly as returned, with no rounding. The phone line and
 * the footer section appear only when their text is non-empty.
 */
package unnamed;

import android.text.TextUtils;

import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;
import com.taobao.tongcheng.printer.PrintTpl;

public class EcouponVerifyReceipt extends PrintTpl {
    @Override
    public void generate(Object printData) {

        // A non-null argument of any other type throws ClassCastException here, before anything is
        // sent.
        OrderEcouponOutput order = (OrderEcouponOutput) printData;

        formatString("c", "t", "b");// 居中
        sendString("**** " + "优惠券核销" + " ****");
        formatString("l", "h", "");// 居左
        newLine().sendString(order.getVoucherName());
        formatString("l", "", "");// 居左
        sendString("- - - - - - - - - - - - - - - -");
        formatString("l", "", "b");
        sendString("面值：" + order.getValue() + "元");
        newLine().sendString("售价：" + order.getPrice() + "元");
        formatString("l", "", "");// 居左
        sendString("- - - - - - - - - - - - - - - -");

        formatString("l", "", "b");
        sendString("买家：" + order.getNickName());

        if (!TextUtils.isEmpty(order.getMobile())) {
            formatString("l", "", "b");
            sendString("电话：" + order.getMobile());
        }

        formatString("l", "", "b");
        sendString("核销门店：" + order.getUsedShop());
        // The redemption time is passed to DateUtil.formatEpochSeconds rather than printed raw.
        newLine().sendString("核销时间：" + DateUtil.formatEpochSeconds(order.getUsedTime()));

        String footer = PrintConfig.getInstance().getFooter();
        if (!TextUtils.isEmpty(footer)) {
            formatString("l", "", "");// 居左
            sendString("- - - - - - - - - - - - - - - -");
            formatString("l", "", "");
            sendString(footer);
        }
        newLine().sendString("- - - - - - - - - - - - - - - -");
        formatString("c", "w", "b");
        newLine().sendString("淘点点");
        feedLines("x");
        enter();
        cut();
    }
}

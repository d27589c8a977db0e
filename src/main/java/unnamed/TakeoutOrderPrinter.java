/*
 * Renders a takeout order as a printed receipt through PrintTpl calls. The receipt holds a
 * serial-numbered title, shop name, optional header, payment state, delivery and contact details,
 * one row per titled item, totals and an optional footer, then feeds the paper and cuts it.
 * formatString sets alignment, size and weight for the text that follows, and sendString and
 * newLine emit output in call order. Each formatting call must therefore come before the text it
 * styles. Item and total rows separate their columns with '|' characters sent as part of the text.
 */
package unnamed;

import android.text.TextUtils;

import com.taobao.tongcheng.printer.PrintTpl;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderStatusEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderTypeEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderItemOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * @describe 外卖打印模板
 */
public class TakeoutOrderPrinter extends PrintTpl {
    @Override
    public void generate(Object object) {
        // The argument must be a TakeoutOrderOutput, or the cast throws ClassCastException.
        TakeoutOrderOutput orderBean = (TakeoutOrderOutput) object;
        formatString("c", "t", "b");
        int serialNumber = orderBean.getSerialNo();
        sendString("*** #" + serialNumber + " 外卖单***");
        formatString("c", "", "");
        newLine().sendString("【" + orderBean.getShop() + "】");
        String header = PrintConfig.getInstance().getHeader();
        if (!TextUtils.isEmpty(header)) {
            formatString("l", "", "");
            sendString("- - - - - - - - - - - - - - - -").newLine().sendString(header).newLine().sendString("- - - - - - - - - - - - - - - -");
        }
        // NumberUtils.toInt gives 0 for a null or non-numeric type or status string, and the
        // enums' to methods then map that 0.
        TakeoutOrderTypeEnum typeEnum = TakeoutOrderTypeEnum.to(NumberUtils.toInt(orderBean.getType()));
        TakeoutOrderStatusEnum statusEnum = TakeoutOrderStatusEnum.to(NumberUtils.toInt(orderBean.getStatus()));
        formatString("c", "h", "b");
        // A closed order prints only the closed notice. Otherwise a cash order shows the amount to
        // collect, and any other order prints the paid line when an alipay value is present or the
        // exchange flag is not "0". In every other case no payment line is printed.
        if (statusEnum == TakeoutOrderStatusEnum.ORDER_CLOSED_UNPAY || statusEnum == TakeoutOrderStatusEnum.ORDER_CLOSED) {
            newLine().sendString("交易已关闭");
        } else {
            if (typeEnum == TakeoutOrderTypeEnum.CASH) {
                newLine().sendString("货到付款(请收现金￥" + orderBean.getTotal() + ")");
            } else if (!TextUtils.isEmpty(orderBean.getAlipay()) || !orderBean.getIsExchangeOrder().equals("0")) {
                newLine().sendString("用户已付款");
            }
        }
        formatString("l", "", "");
        sendString("- - - - - - - - - - - - - - - -");
        formatString("l", "h", "b");
        // Only the exact string "1" adds the as-soon-as-possible note to the delivery time.
        if ("1".equals(orderBean.getIsRightAway())) {
            sendString("送达时间：" + orderBean.getDeliveryTime() + "（尽早配送）");
        } else {
            sendString("送达时间：" + orderBean.getDeliveryTime());
        }
        try {
            // The order time is read as epoch milliseconds, with 0 when it is not a number, and
            // printed as month-day hour:minute. Any exception simply leaves this line out.
            newLine().sendString("下单时间：" + (new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)).format(NumberUtils.toLong(orderBean.getTime(), 0)));
        } catch (Exception e) {
        }
        newLine().sendString("地址：" + orderBean.getAddr());
        newLine().sendString("电话：" + orderBean.getTell());
        formatString("l", "", "");
        sendString("- - - - - - - - - - - - - - - -");
        newLine().sendString("买家：" + orderBean.getWho());
        if (!TextUtils.isEmpty(orderBean.getNote())) {
            newLine().sendString("买家留言：" + orderBean.getNote());
        }
        if (!TextUtils.isEmpty(orderBean.getOrderId())) {
            newLine().sendString("订单编号：" + orderBean.getOrderId());
        }
        newLine().sendString("- - - - - - - - - - - - - - - -");
        // getItems must not be null. An empty list skips the whole item table and both totals.
        int size = orderBean.getItems().size();
        if (size > 0) {
            newLine().sendString("菜品|||数量|单价||金额");
            newLine().sendString("- - - - - - - - - - - - - - - -");
            formatString("l", "", "b");
            int itemNum = 0;
            for (int i = 0; i < size; i++) {
                TakeoutOrderItemOutput orderItem = (TakeoutOrderItemOutput) orderBean.getItems().get(i);
                // Items with an empty title are not printed and do not add to the quantity total.
                if (!TextUtils.isEmpty(orderItem.getTitle())) {
                    String title = orderItem.getTitle();
                    // Gift and exchange-coupon suffixes count toward the seven-character wrap
                    // limit below.
                    if (orderItem.getSource() == TakeoutOrderItemOutput.SourceType.GIVE.value) {
                        title += "（满就送）";
                    } else if (orderItem.getSource() == TakeoutOrderItemOutput.SourceType.EXCHANGE.value) {
                        title += "（兑换券）";
                    }
                    StringBuilder strTitle = new StringBuilder();
                    strTitle.append(title).append("|").append("|").append("|");
                    StringBuilder strItem = new StringBuilder();
                    strItem.append(orderItem.getNum()).append("|");
                    strItem.append(orderItem.getNowPrice()).append("|").append("|");
                    // Amount is num × nowPrice, multiplied exactly and printed as a double; for example,
                    // 3 × "12.5" gives 37.5 and 3 × "0.1" gives 0.3. A non-numeric nowPrice throws
                    // NumberFormatException.
                    strItem.append(new BigDecimal(orderItem.getNowPrice().trim()).multiply(BigDecimal.valueOf(orderItem.getNum())).doubleValue());
                    itemNum += orderItem.getNum();
                    // Every row after index 0 starts on a new line.
                    if (i > 0) {
                        newLine();
                    }
                    // A title of up to seven characters shares one row with quantity, price and
                    // amount. A longer title takes its own row, and the figures move to the next
                    // row behind three '|' so they keep their columns. For example, num 2 at price
                    // 12.5 prints "|||2|12.5||25.0".
                    if (title.length() <= 7) {
                        sendString(strTitle.append(strItem).toString());
                    } else {
                        sendString(strTitle.toString());
                        newLine();
                        sendString(strItem.insert(0, "|").insert(0, "|").insert(0, "|").toString());
                    }
                }
            }
            formatString("l", "", "");
            sendString("- - - - - - - - - - - - - - - -");
            formatString("l", "", "b");
            // The subtotal shows the summed quantity of printed items, a dash in the price column,
            // and the order's total price.
            sendString("小计：|||" + itemNum + "|--||" + orderBean.getTotalPrice());
            formatString("l", "", "");
            sendString("- - - - - - - - - - - - - - - -");
            formatString("l", "h", "b");
            // The grand total repeats getTotalPrice and names the carriage fee as included in it.
            sendString("共计：￥" + orderBean.getTotalPrice() + "（含配送费：￥" + orderBean.getCarriage() + "）");
        }
        String footer = PrintConfig.getInstance().getFooter();
        if (!TextUtils.isEmpty(footer)) {
            formatString("l", "", "");
            sendString("- - - - - - - - - - - - - - - -").newLine().sendString(footer);
        }
        formatString("l", "", "");
        sendString("- - - - - - - - - - - - - - - -");
        formatString("c", "w", "b");
        newLine().sendString("淘点点");
        // The receipt ends by feeding paper, sending enter, then cutting, in that order.
        feedLines("x");
        enter();
        cut();
    }
}

/*
 * generate casts the print data to OrderReserveDetailOutput and emits the receipt through
 * PrintTpl's formatString, sendString and newLine calls, section by section, with dashed
 * separators between them. Optional lines and sections are left out when their value is empty,
 * while required fields fall back to a dash through orDash. The footer text is read from the
 * PrintConfig singleton at print time.
 */
package unnamed;

import android.text.TextUtils;

import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;
import com.taobao.tongcheng.order.datalogic.OrderReserveOrderItemOutput;
import com.taobao.tongcheng.printer.PrintTpl;

/**
 * Prints the receipt of a reservation (OrderReserveDetailOutput): shop, seat, arrival time,
 * deposit, customer, pre-ordered dishes and memo, then the footer.
 */
public class ReserveDetailPrintTemplate extends PrintTpl {

    /**
     * Null or empty becomes "-", so a labelled line never prints a bare label or "null".
     */
    private static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "-" : s;
    }

    @Override
    public void generate(Object printData) {
        OrderReserveDetailOutput order = (OrderReserveDetailOutput) printData;

        // Each section sets its format first. Inside a section, the first line is sent directly
        // and each later line is preceded by newLine.
        formatString("c", "t", "b");
        sendString("**** " + "预订单" + " ****");
        formatString("c", "", "");
        newLine().sendString("【" + orDash(order.getShopName()) + "】");
        // The store's order count line is printed only when that count is present.
        if (!TextUtils.isEmpty(order.getNumOfStore())) {
            newLine().sendString("今日第 " + order.getNumOfStore() + " 单");
        }
        formatString("l", "", "");
        sendString("- - - - - - - - - - - - - - - -");

        formatString("l", "h", "b");
        sendString("座位：" + orDash(order.getAuctionName()));
        // orDash applies to the formatted time, so a dash appears whenever the formatter returns
        // null or empty.
        newLine().sendString("到店时间：" + orDash(DateUtil.formatChineseMonthDayFromString(order.getReserveTime())));
        if (!TextUtils.isEmpty(order.getMoney())) {
            newLine().sendString("定金：" + order.getMoney() + "元");
        }
        if (!TextUtils.isEmpty(order.getStatusInfo())) {
            newLine().sendString("状态：" + order.getStatusInfo());
        }

        formatString("l", "", "");
        sendString("- - - - - - - - - - - - - - - -");
        formatString("l", "", "b");
        sendString("预订人：" + orDash(order.getUserName()));
        newLine().sendString("电话：" + orDash(order.getTelephone()));
        if (!TextUtils.isEmpty(order.getUserMemo())) {
            newLine().sendString("留言：" + order.getUserMemo());
        }

        // Dishes get a section only when the list is non-null and non-empty. Each line is the
        // title, x and the amount, then the price with 元, for example "Tea x2  18元".
        if (order.getDianCaiList() != null && !order.getDianCaiList().isEmpty()) {
            formatString("l", "", "");
            sendString("- - - - - - - - - - - - - - - -");
            formatString("l", "", "b");
            sendString("菜品");
            for (OrderReserveOrderItemOutput item : order.getDianCaiList()) {
                newLine().sendString(item.getAuctionTitle() + " x" + orDash(item.getBuyAmount()) + "  " + orDash(item.getAuctionPrice()) + "元");
            }
        }

        // When no footer has been set, PrintConfig returns an empty string and this whole section
        // is skipped.
        String footer = PrintConfig.getInstance().getFooter();
        if (!TextUtils.isEmpty(footer)) {
            formatString("l", "", "");
            sendString("- - - - - - - - - - - - - - - -");
            formatString("l", "", "");
            sendString(footer);
        }
        // The closing separator and brand line print on every receipt. feedLines, enter and cut
        // then end it, with cut last.
        newLine().sendString("- - - - - - - - - - - - - - - -");
        formatString("c", "w", "b");
        newLine().sendString("淘点点");
        feedLines("x");
        enter();
        cut();
    }
}

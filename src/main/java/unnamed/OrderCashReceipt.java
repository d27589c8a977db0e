package unnamed;

import android.text.TextUtils;

import com.taobao.tongcheng.order.datalogic.OrderCashOutput;
import com.taobao.tongcheng.order.datalogic.OrderEvoucherOutput;
import com.taobao.tongcheng.printer.PrintTpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class OrderCashReceipt extends PrintTpl {

    @Override
    public void generate(Object printData) {

        OrderCashOutput order = (OrderCashOutput) printData;

        formatString("c", "t", "b");// 居中
        sendString("**** " + "结账单" + " ****");
        formatString("c", "", "");// 居中
        newLine().sendString("【" + order.getShopname() + "】");
        formatString("l", "", "");// 居左

        sendString("- - - - - - - - - - - - - - - -");

        formatString("l", "h", "b");
        if (!TextUtils.isEmpty(order.getTableId()))
            sendString("桌号：" + order.getTableId()).newLine();
        // This line is printed even when the price string is null or non-numeric; in that case it
        // is formatted from 0.
        sendString("应收金额：￥" + GainTypes.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", NumberUtils.toDouble(order.getPrice(), 0D))));
        formatString("l", "", "");// 居左

        sendString("- - - - - - - - - - - - - - - -");
        formatString("l", "", "b");
        sendString("付款明细：").newLine();

        formatString("l", "", "");

        List<OrderEvoucherOutput> evoucherList = order.getEvoucherDtos();
        StringBuilder strPayItem = new StringBuilder();
        if (CollectionUtils.isNotEmpty(evoucherList)) {
            Double seatNomValue = 0.0;//预订金总面值
            Double couponNomValue = 0.0;//代金券总面值
            Double entityNomValue = 0.0;//实物票总面值
            Double sellerCouponNomValue = 0.0;

            // Each voucher's category must be non-null, because equals is called on it. A category
            // that matches none of the three strings adds to no total.
            for (OrderEvoucherOutput evoucher : evoucherList) {
                Double nominalValue = evoucher.getNominalValue();
                if (evoucher.getConferCategory().equals("bookSeat"))//预订券
                {
                    seatNomValue += nominalValue;
                }
                if (evoucher.getConferCategory().equals("coupon"))//代金券
                {
                    couponNomValue += nominalValue;
                }
                if (evoucher.getConferCategory().equals("entityTicket"))//实物票
                {
                    entityNomValue += nominalValue;
                }
            }

            // Face values are divided by 100 before formatting, so a seat total of 1500 becomes
            // 15.00. Only the seat and coupon totals get a line.
            if (seatNomValue > 0)
                strPayItem.append("预定金抵扣：￥" + GainTypes.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", seatNomValue / 100))).append("\n");
            if (couponNomValue > 0)
                strPayItem.append("代金券抵扣：￥" + GainTypes.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", couponNomValue / 100))).append("\n");
        }

        // getOrderFeeDO() must be non-null. This fee is also divided by 100, so "800" is formatted
        // as 8.00.
        Double sellerCouponFee = NumberUtils.toDouble(order.getOrderFeeDO().getSellerCouponFee(), 0D); //商家券抵扣
        if (sellerCouponFee > 0) {
            strPayItem.append("满返红包抵扣：￥" + GainTypes.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", sellerCouponFee / 100))).append("\n");
        }

        // The paid amount is neither divided by 100 nor rounded: "12.5" parses to 12.5, and
        // Double.toString gives "12.5".
        Double alipayValue = NumberUtils.toDouble(order.getRealPrice(), 0D);
        if (alipayValue > 0)
            strPayItem.append("支付宝付款：￥" + GainTypes.trimTrailingZeros(Double.toString(alipayValue))).append("\n");

        // Every breakdown line already ends in a newline, so they all go out in one call. Nothing
        // is sent when no amount was positive.
        if (strPayItem.length() > 0)
            sendString(strPayItem.toString());

        sendString("- - - - - - - - - - - - - - - -");

        if (CollectionUtils.isNotEmpty(evoucherList)) {
            Map<Integer, OrderEvoucherOutput> mergeEvoucherList = mergeEvoucher(evoucherList);
            if (MapUtils.isNotEmpty(mergeEvoucherList)) {
                String nominalValue = "";
                String preferentialValue = "";
                formatString("l", "", "b");
                sendString("代金券核销明细：");
                formatString("l", "", "");

                Iterator<Map.Entry<Integer, OrderEvoucherOutput>> iterator = mergeEvoucherList.entrySet().iterator();
                // i counts down from the entry count, so a separating newLine follows every entry
                // except the last. With two entries, i drops to 1 (newline) and then to 0 (none),
                // and the closing divider supplies its own newLine.
                for (int i = mergeEvoucherList.size(); iterator.hasNext(); ) {
                    Map.Entry<Integer, OrderEvoucherOutput> next = iterator.next();
                    OrderEvoucherOutput evoucher = next.getValue();
                    String evoucherNameString = evoucher.getVoucherName();
                    if (evoucherNameString != null)
                        newLine().sendString("券名：" + evoucherNameString);

                    nominalValue = "";
                    preferentialValue = "";
                    // A null value makes the unboxing throw. The exception is swallowed, and the
                    // failed value, plus any value after it, prints as the empty string set above.
                    try {
                        nominalValue = String.format(Locale.CHINA, "%.2f", evoucher.getNominalValue() / 100);
                        preferentialValue = String.format(Locale.CHINA, "%.2f", evoucher.getPreferentialValue() / 100);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    int evoucherNum = evoucher.getBuyNum();
                    // When the merged count is zero or less, only the name line is printed for
                    // that entry.
                    if (evoucherNum > 0)
                        newLine().sendString("面值：" + GainTypes.trimTrailingZeros(nominalValue) + " 售价：" + GainTypes.trimTrailingZeros(preferentialValue) + " 核销：" + evoucherNum + "张");

                    if (--i > 0)
                        newLine();
                }
                newLine().sendString("- - - - - - - - - - - - - - - -");
            }
        }

        formatString("l", "", "");
        if (!TextUtils.isEmpty(order.getBuyer()))
            sendString("买家：" + order.getBuyer()).newLine();
        if (!TextUtils.isEmpty(order.getBuyerMobile()))
            sendString("电话：" + order.getBuyerMobile()).newLine();
        if (!TextUtils.isEmpty(order.getPayTime()))
            sendString("付款时间：" + order.getPayTime()).newLine();
        if (!TextUtils.isEmpty(order.getOrderNo()))
            sendString("订单编号：" + order.getOrderNo()).newLine();
        String footer = PrintConfig.getInstance().getFooter();
        if (!TextUtils.isEmpty(footer)) {
            sendString("- - - - - - - - - - - - - - - -");
            sendString(footer).newLine();
        }
        sendString("- - - - - - - - - - - - - - - -");
        formatString("c", "w", "b");
        newLine().sendString("淘点点");
        feedLines("x");
        enter();
        cut();
    }

    /**
     * Groups vouchers by getFid(). The first voucher for each fid supplies the name, face value,
     * preferential value and count of a new OrderEvoucherOutput, and later ones only add their
     * buyNum. So fids 7, 7, 9 with counts 1, 2, 1 give fid 7 with 3 and fid 9 with 1. Because the
     * result is a HashMap, it iterates in hash order, not list order.
     */
    private Map<Integer, OrderEvoucherOutput> mergeEvoucher(List<OrderEvoucherOutput> orderEvoucherList) {
        Map<Integer, OrderEvoucherOutput> evoucherMap = new HashMap<>();
        for (OrderEvoucherOutput orderEvoucherOutput : orderEvoucherList) {
            if (evoucherMap.get(orderEvoucherOutput.getFid()) == null) {
                OrderEvoucherOutput mapItem = new OrderEvoucherOutput();
                mapItem.setVoucherName(orderEvoucherOutput.getVoucherName());
                mapItem.setNominalValue(orderEvoucherOutput.getNominalValue());
                mapItem.setPreferentialValue(orderEvoucherOutput.getPreferentialValue());
                mapItem.setBuyNum(orderEvoucherOutput.getBuyNum());
                evoucherMap.put(orderEvoucherOutput.getFid(), mapItem);
            } else {
                OrderEvoucherOutput mapItem = evoucherMap.get(orderEvoucherOutput.getFid());
                mapItem.setBuyNum(mapItem.getBuyNum() + orderEvoucherOutput.getBuyNum());
            }
        }
        return evoucherMap;
    }

}

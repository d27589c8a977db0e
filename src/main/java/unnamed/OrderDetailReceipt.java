/*
 * Prints a checkout receipt from an OrderDetailOutput: header and store, amount due, payment
 * breakdown, merged voucher details, buyer, phone and pay time, an optional footer, then closing
 * lines, feed and cut. generate sums face values by category for the breakdown, and it calls
 * mergeEvoucher to group vouchers by getFid() for the details section. Voucher face values and the
 * paid price are printed as returned. Only the seller coupon fee is divided by 100.
 */
package unnamed;

import android.text.TextUtils;

import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.order.datalogic.OrderEvoucherOutput;
import com.taobao.tongcheng.printer.PrintTpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class OrderDetailReceipt extends PrintTpl {
    @Override
    public void generate(Object printData) {
        OrderDetailOutput order = (OrderDetailOutput) printData;

        formatString("c", "t", "b");// 居中
        sendString("**** " + "结账单" + " ****");
        formatString("c", "", "");// 居中
        newLine().sendString("【" + order.getStoreName() + "】");
        formatString("l", "", "");// 居左
        sendString("- - - - - - - - - - - - - - - -");
        formatString("l", "h", "b");
        if (!TextUtils.isEmpty(order.getTableinfo()))
            newLine().sendString("桌号：" + order.getTableinfo()).newLine();
        sendString("应收金额：￥" + GainTypes.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", order.getDdOrderPrice()))); // 应收金额

        formatString("l", "", "");// 居左

        sendString("- - - - - - - - - - - - - - - -");
        formatString("l", "", "b");
        sendString("付款明细：").newLine();
        formatString("l", "", "");

        StringBuilder strItem = new StringBuilder();
        ArrayList<OrderEvoucherOutput> evoucherList = order.getEvoucher();
        if (CollectionUtils.isNotEmpty(evoucherList)) {
            Double seatNomValue = 0.0;//预订金总面值
            Double couponNomValue = 0.0;//代金券总面值
            Double entityNomValue = 0.0;//实物票总面值
            Double sellerCouponNomValue = 0.0;

            // Each voucher's category must be non-null, because equals is called on it. A category
            // that matches none of the three strings adds to no total.
            for (OrderEvoucherOutput evoucher : evoucherList) {
                Double nomValue = evoucher.getNominalValue();
                if (evoucher.getConferCategory().equals("bookSeat"))//预订券
                {
                    seatNomValue += nomValue;
                }
                if (evoucher.getConferCategory().equals("coupon"))//代金券
                {
                    couponNomValue += nomValue;
                }
                if (evoucher.getConferCategory().equals("entityTicket"))//实物票
                {
                    entityNomValue += nomValue;
                }
            }

            // The summed face values are formatted as they are, with no division, so a seat total
            // of 15 prints from 15.00.
            if (seatNomValue > 0)
                strItem.append("预定金抵扣：￥" + GainTypes.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", seatNomValue))).append("\n");

            if (couponNomValue > 0)
                strItem.append("代金券抵扣：￥" + GainTypes.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", couponNomValue))).append("\n");
        }
        // getOrderFeeDO() must be non-null. Only this fee is divided by 100, so a fee string "800"
        // gives 8.00; null or non-numeric text gives 0 and no line.
        Double sellerCouponFee = NumberUtils.toDouble(order.getOrderFeeDO().getSellerCouponFee(), 0D); //商家券抵扣
        if (sellerCouponFee > 0) {
            strItem.append("满返红包抵扣：￥" + GainTypes.trimTrailingZeros((String.format(Locale.CHINA, "%.2f", sellerCouponFee / 100)))).append("\n");
        }
        // getPaidPrice() is unboxed by the > 0 test, so it must not be null. The value is printed
        // through Double.toString without rounding.
        Double alipayValue = order.getPaidPrice();
        if (alipayValue > 0)
            strItem.append("支付宝付款：￥" + GainTypes.trimTrailingZeros(Double.toString(alipayValue))).append("\n");

        if (strItem.length() > 0)
            sendString(strItem.toString());

        sendString("- - - - - - - - - - - - - - - -");


        if (CollectionUtils.isNotEmpty(order.getEvoucher())) {
            Map<Integer, OrderEvoucherOutput> mergeEvoucherList = mergeEvoucher(evoucherList);
            if (MapUtils.isNotEmpty(mergeEvoucherList)) {
                Double nominalValue = 0.0;
                Double preferentialValue = 0.0;
                formatString("l", "", "b");
                sendString("代金券核销明细：");
                formatString("l", "", "");

                Iterator<Map.Entry<Integer, OrderEvoucherOutput>> iterator = mergeEvoucherList.entrySet().iterator();
                for (int i = mergeEvoucherList.size(); iterator.hasNext(); ) {
                    Map.Entry<Integer, OrderEvoucherOutput> next = iterator.next();
                    OrderEvoucherOutput evoucher = next.getValue();
                    String evoucherNameString = evoucher.getVoucherName();
                    // TextUtils.isEmpty skips empty-string names as well as null ones.
                    if (!TextUtils.isEmpty(evoucherNameString))
                        newLine().sendString("券名：" + evoucherNameString);

                    // Any exception while reading or printing one voucher's values, such as
                    // Double.toString unboxing a null, ends that voucher's value output at the
                    // point of failure. The loop then continues with the next entry.
                    try {
                        nominalValue = evoucher.getNominalValue();
                        preferentialValue = evoucher.getPreferentialPrice();

                        int evoucherNum = evoucher.getBuyNum();
                        if (evoucherNum > 0)
                            newLine().sendString("面值：" + GainTypes.trimTrailingZeros(Double.toString(nominalValue)) + " 售价：" + GainTypes.trimTrailingZeros(Double.toString(preferentialValue)) + " 核销：" + evoucherNum + "张");

                    } catch (Exception e) {
                    }

                    // The same countdown as in the cash receipt: a newline between entries and
                    // none after the last, since the closing divider starts with its own newLine.
                    if (--i > 0)
                        newLine();
                }
                newLine().sendString("- - - - - - - - - - - - - - - -");
            }
        }
        formatString("l", "", "");
        if (!TextUtils.isEmpty(order.getBuyerNick()))
            sendString("买家：" + order.getBuyerNick()).newLine();
        if (!TextUtils.isEmpty(order.getPhone()))
            sendString("电话：" + order.getPhone()).newLine();
        try {
            // The pay time string is parsed as epoch milliseconds with a 0 default, so a missing
            // or non-numeric value still prints a time: the epoch instant in the default time
            // zone. If formatting throws, the line is dropped.
            sendString("付款时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(NumberUtils.toLong(order.getPaidTime(), 0)))
                    .newLine();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(order.getTbOrderId()))
            sendString("订单编号：" + order.getTbOrderId()).newLine();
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
     * Groups vouchers by getFid(), copying getPreferentialPrice() rather than
     * getPreferentialValue(). The first voucher for each fid sets the name, values and count, and
     * later ones add only their buyNum, so counts 2 and 3 under one fid become 5.
     */
    private Map<Integer, OrderEvoucherOutput> mergeEvoucher(List<OrderEvoucherOutput> orderEvoucherList) {
        Map<Integer, OrderEvoucherOutput> evoucherMap = new HashMap<>();
        for (OrderEvoucherOutput orderEvoucherOutput : orderEvoucherList) {
            if (evoucherMap.get(orderEvoucherOutput.getFid()) == null) {
                OrderEvoucherOutput mapItem = new OrderEvoucherOutput();
                mapItem.setVoucherName(orderEvoucherOutput.getVoucherName());
                mapItem.setNominalValue(orderEvoucherOutput.getNominalValue());
                mapItem.setPreferentialPrice(orderEvoucherOutput.getPreferentialPrice());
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

/*
 * Shows paid-order rows in a list, one OrderCashOutput per row, filling five text fields: buyer,
 * title, pay time, price and status. The base adapter calls view2Holder to wrap each row view and
 * bindView for each item. bindView casts both values and hands the data to the holder's bind,
 * which writes an empty string for any missing value, clearing text the view already held. The pay
 * status arrives as a string, is parsed to an int and is mapped to a label by getPayStatus.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.DateUtil;
import unnamed.ListItem;

/**
 * 已付款订单
 * 
 */
public class PayedOrderAdapter extends BaseListAdapter {

    public PayedOrderAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public PayedOrderAdapter(Context context, int layoutId, List<?> listData) {
        super(context, layoutId, listData);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new PayedOrderViewHolder(view);
    }

    @Override
    protected void bindView(BaseViewHolder holder, ListItem item) {
        // Both casts assume the holder came from view2Holder and the item wraps an
        // OrderCashOutput; any other type throws ClassCastException.
        PayedOrderViewHolder paidHolder = (PayedOrderViewHolder) holder;
        OrderCashOutput info = (OrderCashOutput) item.getData();

        paidHolder.bind(info);
    }

    /**
     * Maps codes 0, 1 and 2 to their Chinese labels. Any other code leaves status null, which bind
     * shows as empty text.
     */
    private String getPayStatus(int statusCode) {
        String status = null;
        switch (statusCode) {
            case 0:
                status = "未付款";
                break;
            case 1:
                status = "交易成功";
                break;
            case 2:
                status = "交易关闭";
                break;

        }
        return status;
    }

    /**
     * Looks up the five text views once per row view so bind can fill them without further
     * lookups.
     */
    class PayedOrderViewHolder extends BaseViewHolder {
        public TextView buyerView;// 顾客昵称
        public TextView storeView;// 店铺
        public TextView buildTimeView;// 生成时间
        public TextView priceView; // 金额
        public TextView statusView;// 交易状态

        public PayedOrderViewHolder(View view) {
            buyerView = (TextView) view.findViewById(R.id.frag_order_cash_buyer);
            storeView = (TextView) view.findViewById(R.id.frag_order_cash_store);
            buildTimeView = (TextView) view.findViewById(R.id.frag_order_cash_buildtime);
            priceView = (TextView) view.findViewById(R.id.frag_order_cash_price);
            statusView = (TextView) view.findViewById(R.id.frag_order_cash_status);
        }

        public void bind(OrderCashOutput data) {

            if (TextUtils.isEmpty(data.getBuyer())) {
                buyerView.setText("");
            } else {
                buyerView.setText(data.getBuyer());
            }

            if (TextUtils.isEmpty(data.getTitle())) {
                storeView.setText("");
            } else {
                storeView.setText(data.getTitle());
            }

            if (TextUtils.isEmpty(data.getPayTime())) {
                buildTimeView.setText("");
            } else {
                // The raw pay-time string is reformatted by DateUtil into a month-day-time form
                // before display.
                buildTimeView.setText(DateUtil.formatMonthDayTimeFromString(data.getPayTime()));
            }
            // The price always gets a leading plus sign, with no empty check, unlike the other
            // fields.
            priceView.setText("+" + data.getPrice());

            // NumberUtils.toInt returns 0 for a null or non-numeric string, so a status of "abc"
            // becomes 0 and shows the unpaid label. A status of "5" gives null and an empty view.
            String status = getPayStatus(NumberUtils.toInt(data.getPayStatus(), 0));
            if (TextUtils.isEmpty(status)) {
                statusView.setText("");
            } else {
                statusView.setText(status);
            }
        }
    }
}

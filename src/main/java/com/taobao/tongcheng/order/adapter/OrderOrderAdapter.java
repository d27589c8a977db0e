/*
 * Binds order rows with a label, a formatted consume time, a price and a paid or unpaid status.
 * The isOwn flag, set from outside through setOwn, decides which field labels the row. Every text
 * is set on every bind, with empty fallbacks, so a reused row view never keeps an earlier order's
 * values.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.DateUtil;
import unnamed.ListItem;

public class OrderOrderAdapter extends BaseListAdapter {

    /**
     * Picks the first label source: true prefers the sequence number, false the table info; both
     * fall back to the buyer nick, then to empty text.
     */
    private boolean isOwn;

    public OrderOrderAdapter(Context context, int resource) {
        super(context, resource);
    }

    public OrderOrderAdapter(Context context, int resource, List<?> data) {
        super(context, resource, data);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new OrderOrderAdapter.OrderHolder(view);
    }

    @Override
    protected void bindView(BaseViewHolder viewHolder, ListItem data) {
        ((OrderOrderAdapter.OrderHolder)viewHolder).bindData((OrderDetailOutput)data.getData());
    }

    public void setOwn(boolean isOwn) {
        this.isOwn = isOwn;
    }

    class OrderHolder extends BaseViewHolder {

        private TextView table;
        private TextView buildTime;
        private TextView price;
        private TextView status;

        public OrderHolder(View view) {
            super();
            table = (TextView) view.findViewById(R.id.frag_order_order_table);
            buildTime = (TextView) view.findViewById(R.id.frag_order_order_buildtime);
            price = (TextView) view.findViewById(R.id.frag_order_order_price);
            status = (TextView) view.findViewById(R.id.frag_order_order_status);
        }

        public void bindData(OrderDetailOutput data) {
            if (isOwn) {
                if (!TextUtils.isEmpty(data.getSeqNumber())) {
                    table.setText(data.getSeqNumber());
                }
                else if (!TextUtils.isEmpty(data.getBuyerNick())){
                    table.setText(data.getBuyerNick());
                }
                else {
                    table.setText("");
                }
            }
            else {
                if (!TextUtils.isEmpty(data.getTableinfo())) {
                    table.setText(data.getTableinfo());
                }
                else if (!TextUtils.isEmpty(data.getBuyerNick())){
                    table.setText(data.getBuyerNick());
                }
                else {
                    table.setText("");
                }
            }
            
            // A missing or non-numeric time becomes 0 before formatting; any exception thrown
            // while formatting leaves the time cell empty.
            try {
                long consumeTime = NumberUtils.toLong(data.getConsumeTime(), 0);
                buildTime.setText(DateUtil.formatMonthDayTime(consumeTime));
            }
            catch (Exception e) {
                buildTime.setText("");
            }
            
    	    // At most two decimals with trailing zeros dropped: 12.0 shows 12, 12.50 shows 12.5,
    	    // 3.456 shows 3.46.
    	    DecimalFormat df = new DecimalFormat("0.##");
            if (data.getPrice() != null) {
                price.setText(getString(R.string.money_cny_icon) + df.format(data.getPrice()));
            }
            else {
                price.setText("");
            }
            
            // Paid only when status is 35 and the order id is positive; e.g. status "35" with id
            // "0" or null still shows unpaid. Non-numeric values count as 0.
            if (35 == NumberUtils.toInt(data.getStatus(), 0) && NumberUtils.toLong(data.getTbOrderId(), 0) > 0) {
                status.setTextColor(mContext.getResources().getColor(R.color.green));
                status.setText(getString(R.string.zg_payed));
            }
            else {
                status.setTextColor(mContext.getResources().getColor(R.color.gray));
                status.setText(getString(R.string.zg_unpayed));
            }
        }
    }
}

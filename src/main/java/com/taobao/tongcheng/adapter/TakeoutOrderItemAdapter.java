/*
 * Renders each item row inside an order's nested list. The view2Holder method wraps a row view in
 * an OrderItemViewHolder, and bindView passes it one item. That holder's bind shows a give or
 * exchange marker chosen by the item's source, the title, an "X n" count and the line total, which
 * is the count times the current price, formatted to two decimals.
 */
package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderItemOutput;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;

public class TakeoutOrderItemAdapter extends BaseListArrayAdapter<TakeoutOrderItemOutput> {

    /**
     * Always prints two decimals, e.g. 2 × "12.5" gives "25.00", and an unparsable price gives
     * "0.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public TakeoutOrderItemAdapter(Context context, int id, ArrayList<TakeoutOrderItemOutput> mData) {
        super(context, id, mData);
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new OrderItemViewHolder(view);
    }

    @Override
    protected void bindView(BaseViewHolder viewHolder, TakeoutOrderItemOutput data) {
        // bind data
        ((OrderItemViewHolder) viewHolder).bind(data);
    }

    class OrderItemViewHolder extends BaseViewHolder {

        private TextView itemName;
        ImageView sourceTypeImage;
        TextView itemCount;
        TextView itemPrice;

        OrderItemViewHolder(View convertView) {
            itemName = (TextView) convertView.findViewById(R.id.takeout_order_detail_item_name);
            sourceTypeImage = (ImageView) convertView.findViewById(R.id.takeout_order_detail_item_source_type);
            itemCount = (TextView) convertView.findViewById(R.id.takeout_order_detail_item_count);
            itemPrice = (TextView) convertView.findViewById(R.id.takeout_order_detail_item_price);
        }

        public void bind(TakeoutOrderItemOutput data) {
            // The source value is compared with the SourceType constants' values. Any other source
            // clears the image, since resource id 0 sets no drawable.
            if (data.getSource() == TakeoutOrderItemOutput.SourceType.GIVE.value) {
                sourceTypeImage.setImageResource(R.drawable.item_give);
            } else if (data.getSource() == TakeoutOrderItemOutput.SourceType.EXCHANGE.value) {
                sourceTypeImage.setImageResource(R.drawable.item_exchange);
            } else {
                sourceTypeImage.setImageResource(0);
            }

            itemName.setText(data.getTitle());
            // Shows the count with an "X " prefix, e.g. "X 3".
            itemCount.setText("X " + data.getNum());

            // Line total = count × current price, with an unparsable price counting as 0.0.
            double severalPrice = data.getNum() * NumberUtils.toDouble(data.getNowPrice());

            itemPrice.setText(decimalFormat.format(severalPrice));
        }

    }
}

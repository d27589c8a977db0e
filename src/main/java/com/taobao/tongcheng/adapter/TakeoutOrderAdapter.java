/*
 * Binds takeout orders to list rows. bindView casts each ListItem's data to an order and passes it
 * to an OrderViewHolder, which view2Holder creates from a row view and which looks up its child
 * views once in its constructor. bind then fills the row for one order: it sizes a nested ListView
 * of the order's items through TakeoutOrderItemAdapter and sums their prices. It derives the
 * status and payment labels from the parsed type and status enums, and wires taps on the address,
 * items and phone to open routing, order details or the dialer. Each if/else branch resets what
 * its opposite branch sets, so binding the same holder again leaves nothing from the earlier
 * order.
 */
package com.taobao.tongcheng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.activity.TakeoutAutoRouterActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderStatusEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderTypeEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderItemOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.ListItem;
import unnamed.PhoneUtil;

public class TakeoutOrderAdapter extends BaseListAdapter {

    /**
     * Drops trailing zeros and keeps at most two decimals, so the summed item price 28.0 shows as
     * "28" and 12.5 shows as "12.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.##");

	public TakeoutOrderAdapter(Activity context, int resource) {
		super(context, resource);
	}

	public TakeoutOrderAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder arg0, final ListItem arg1) {
		final TakeoutOrderOutput info = (TakeoutOrderOutput) arg1.getData();

        OrderViewHolder holder = (OrderViewHolder) arg0;

        holder.bind(info);
	}

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new OrderViewHolder(view);
    }

    /**
     * Caches one row's child views so that bind can refill them for any order without looking them
     * up again.
     */
    class OrderViewHolder extends BaseViewHolder {
        public TextView orderNumber;
        public TextView shopName;
        private TextView createTime;
        public View newBuyerTag;
        public TextView orderStatus;
        public View bookOrderTag;
        public TextView sendTime;
        public TextView address;
        public View phoneButton;
        public ListView itemList;
        public TextView itemsCount;
        public TextView note;
        public TextView totalPrice;
        public TextView payStatus;

        private TakeoutOrderItemAdapter itemAdapter;

        OrderViewHolder(View convertView) {
            orderNumber = (TextView) convertView.findViewById(R.id.message_box_order_number);
            shopName = (TextView) convertView.findViewById(R.id.message_box_order_shop_name);
            createTime = (TextView) convertView.findViewById(R.id.message_box_order_time);
            newBuyerTag = convertView.findViewById(R.id.message_box_order_type_newbuyer);
            orderStatus = (TextView) convertView.findViewById(R.id.message_box_order_status);
            bookOrderTag = convertView.findViewById(R.id.message_box_order_isbook);
            sendTime = (TextView) convertView.findViewById(R.id.message_box_order_send_time);
            address = (TextView) convertView.findViewById(R.id.message_box_order_address);
            phoneButton = convertView.findViewById(R.id.message_box_order_phone);
            itemList = (ListView) convertView.findViewById(R.id.message_box_order_itemlist);
            itemsCount = (TextView) convertView.findViewById(R.id.message_box_order_items_count);
            note = (TextView) convertView.findViewById(R.id.message_box_order_note);
            totalPrice = (TextView) convertView.findViewById(R.id.message_box_order_totalprice);
            payStatus = (TextView) convertView.findViewById(R.id.message_box_order_pay_status);
        }

        public void bind(final TakeoutOrderOutput data) {
            // A serial number of zero or below is shown as blank text rather than as "0".
            if (data.getSerialNo() > 0) {
                orderNumber.setText(String.valueOf(data.getSerialNo()));
            } else {
                orderNumber.setText("");
            }

            shopName.setText(data.getShop());

            createTime.setText(data.getCreateTime() + getString(R.string.order_ending));

            if (data.getNewUserTag() > 0) {
                newBuyerTag.setVisibility(View.VISIBLE);
            } else {
                newBuyerTag.setVisibility(View.GONE);
            }

            if (data.getIsBookOrder()) {
                bookOrderTag.setVisibility(View.VISIBLE);
            } else {
                bookOrderTag.setVisibility(View.GONE);
            }

            // Only the value "1" marks immediate delivery, which appends the quick-delivery text
            // to the delivery time.
            if (data.getIsRightAway().equals("1")) {
                sendTime.setText(data.getDeliveryTime() + mContext.getString(R.string.delivery_quickly));
            } else {
                sendTime.setText(data.getDeliveryTime());
            }

            address.setText(data.getAddr());
            final String mPositionInfo = data.getPosInfo();
            // The listener is cleared when there is no position info, because a listener set by an
            // earlier bind of this view would otherwise still open routing for another order.
            if (TextUtils.isEmpty(mPositionInfo)) {
                address.setOnClickListener(null);
            } else {
                address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TakeoutAutoRouterActivity.class);
                        intent.putExtra("posInfo", mPositionInfo);
                        mContext.startActivity(intent);
                    }
                });
            }

            ArrayList<TakeoutOrderItemOutput> itemList = data.getItems();
            double totalPrice = 0;
            if (CollectionUtils.isNotEmpty(itemList)) {
                // A new item adapter is built on every bind, so the nested list always shows
                // exactly this order's items.
                itemAdapter = new TakeoutOrderItemAdapter(mContext, R.layout.app_activity_takeoutorder_item_list, itemList);
                // The nested ListView is sized to show every row at once. The first row is
                // inflated and measured with unspecified specs (0), and its height is multiplied
                // by the item count, e.g. a 40px row and 3 items give a 120px list. Rows of
                // differing heights are not accounted for, because only the first row is measured.
                View listItem = itemAdapter.getView(0, null, this.itemList);
                listItem.measure(0, 0);
                ViewGroup.LayoutParams params = this.itemList.getLayoutParams();
                params.height = listItem.getMeasuredHeight() * itemList.size(); // set height
                this.itemList.setLayoutParams(params);

                this.itemList.setDividerHeight(0);
                this.itemList.setAdapter(itemAdapter);
                // A tap on any item row opens the order detail screen for the whole order, not for
                // the item tapped.
                this.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, TakeoutOrderActivity.class);
                        intent.putExtra("orderid", data.getOrderId());
                        mContext.startActivity(intent);
                    }
                });

                // calc items price
                for (TakeoutOrderItemOutput item : itemList) {
                    totalPrice += item.getNum() * NumberUtils.toDouble(item.getNowPrice());
                }

            } else {
                // With no items, the adapter and listener are cleared and the list height is
                // collapsed to 0, so no rows or row height remain from an earlier bind.
                this.itemList.setAdapter(null);
                this.itemList.setOnItemClickListener(null);
                ViewGroup.LayoutParams params = this.itemList.getLayoutParams();
                params.height = 0;
                this.itemList.setLayoutParams(params);
            }

            // The item count comes from the order's own total, while the price is the sum computed
            // above from the item list.
            itemsCount.setText(getString(R.string.items_count_start) + data.getTotalItem()
                    + getString(R.string.items_count_end) + decimalFormat.format(totalPrice) + getString(R.string.price_now_hint));
            note.setText(data.getNote());

            // The price line is only rebuilt when the price is positive, otherwise it is cleared.
            if (data.getPrice() > 0) {
                final String price = String.valueOf(data.getPrice());
                // The line reads currency icon, price, a space, then the delivery charge wrapped
                // in its start and end strings.
                Spannable wordtoSpan = new SpannableString(
                        mContext.getString(R.string.money_cny_icon) + price + " "
                        + mContext.getString(R.string.order_express_price_start)
                        + data.getCarriage()
                        + mContext.getString(R.string.order_express_price_end));

                // Colours the first price.length() + 2 characters. For price "25.0" that is 6
                // characters, which is the icon, the price and the space only when the icon string
                // is one character long.
                wordtoSpan.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_money)),
                        0, price.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                this.totalPrice.setText(wordtoSpan);
            } else {
                this.totalPrice.setText("");
            }

            int type;
            int status;

            // NumberUtils.toInt also returns 0 for unparsable text, so empty and malformed type or
            // status values both reach the enum lookup as 0.
            if (TextUtils.isEmpty(data.getType())) {
                type = 0;
            } else {
                type = NumberUtils.toInt(data.getType());
            }

            if (TextUtils.isEmpty(data.getStatus())) {
                status = 0;
            } else {
                status = NumberUtils.toInt(data.getStatus());
            }

            TakeoutOrderTypeEnum typeEnum = TakeoutOrderTypeEnum.to(type);
            TakeoutOrderStatusEnum statusEnum = TakeoutOrderStatusEnum.to(status);

            switch (statusEnum) {
                case BUYER_PAYED:
                    // A paid cash order gets no status text, since the pay-status label below
                    // already shows the cash tag.
                    if (typeEnum == TakeoutOrderTypeEnum.CASH) {
                        orderStatus.setText("");
                    } else {
                        orderStatus.setText(mContext.getString(R.string.order_payed));
                    }
                    break;
                case BUYER_REFUND:
                    orderStatus.setText(mContext.getString(R.string.order_buyer_refund));
                    break;
                case SELLER_CONFIRM:
                    orderStatus.setText(mContext.getString(R.string.order_seller_confirm));
                    break;
                case ORDER_CLOSED:
                    orderStatus.setText(mContext.getString(R.string.order_closed));
                    break;
                case TRADE_SUCCESS:
                    orderStatus.setText(mContext.getString(R.string.order_success));
                    break;
                default:
                    orderStatus.setText("");
            }

            // Checked in order, the first match wins. Cash always shows the cash label. A normal
            // order shows "payed" for any of the five listed statuses, while OTHER shows it only
            // for BUYER_PAYED. The exchange-coupon label appears only when none of these match and
            // the exchange flag is anything but "0".
            if (typeEnum == TakeoutOrderTypeEnum.CASH) {
                payStatus.setText(mContext.getString(R.string.order_cash));
            } else if (typeEnum == TakeoutOrderTypeEnum.NORMAL
                    && (statusEnum == TakeoutOrderStatusEnum.BUYER_PAYED
                        || statusEnum == TakeoutOrderStatusEnum.BUYER_REFUND
                        || statusEnum == TakeoutOrderStatusEnum.SELLER_CONFIRM
                        || statusEnum == TakeoutOrderStatusEnum.ORDER_CLOSED
                        || statusEnum == TakeoutOrderStatusEnum.TRADE_SUCCESS)) {
                payStatus.setText(mContext.getString(R.string.order_payed));
            } else if (typeEnum == TakeoutOrderTypeEnum.OTHER
                    && statusEnum == TakeoutOrderStatusEnum.BUYER_PAYED) {
                payStatus.setText(mContext.getString(R.string.order_payed));
            } else if (!data.getIsExchangeOrder().equals("0")) {
                payStatus.setText(mContext.getString(R.string.order_exchange_coupon));
            } else {
                payStatus.setText("");
            }

            // Both branches set the background and text colour, so a cash row's orange style does
            // not carry over when the view is bound to a non-cash order.
            if (typeEnum == TakeoutOrderTypeEnum.CASH) {
                payStatus.setBackgroundResource(R.drawable.bg_corner_orange_2radius);
                payStatus.setTextColor(mContext.getResources().getColor(R.color.orange_money));
            } else {
                payStatus.setBackgroundResource(R.drawable.bg_corner_msgbox_order_type);
                payStatus.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            final String phone = data.getPhone();
            if (TextUtils.isEmpty(phone)) {
                // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the
                // tags, and the listener is dropped so a hidden button cannot dial an earlier
                // order's number.
                phoneButton.setVisibility(View.INVISIBLE);
                phoneButton.setOnClickListener(null);
            } else {
                phoneButton.setVisibility(View.VISIBLE);
                phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtil.dialPhone(mContext, phone);
                    }
                });
            }
        }

    }

}

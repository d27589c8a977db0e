package com.taobao.tongcheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.listener.ITakeoutOrderOperatorListener;
import com.taobao.tongcheng.takeout.activity.TakeoutAutoRouterActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderStatusEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderTypeEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderItemOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.ListItem;
import unnamed.PageTracker;
import unnamed.PhoneUtil;

public class TakeoutUCOrderAdapter extends BaseListAdapter {

    private ITakeoutOrderOperatorListener mOrderOperatorListener;

    public void setmOrderOperatorListener(ITakeoutOrderOperatorListener mOrderOperatorListener) {
        this.mOrderOperatorListener = mOrderOperatorListener;
    }

    public TakeoutUCOrderAdapter(Activity context, int resource) {
        super(context, resource);
    }

    public TakeoutUCOrderAdapter(Context context, ArrayList<TakeoutOrderOutput> mData) {
        super(context, 0, mData);
    }

    @Override
    protected void bindView(BaseViewHolder viewHolder, ListItem data) {
        TakeoutOrderOutput info = (TakeoutOrderOutput) data.getData();
        if (info != null)
            ((UCOrderHolder) viewHolder).bindData(info);

    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new UCOrderHolder(view);
    }

    DecimalFormat decimalFormat = new DecimalFormat("0.##");

    class UCOrderHolder extends BaseViewHolder {
        private TextView orderTime;
        public TextView shopName, orderNumber;

        public View newBuyerTag;

        public ImageView typeIcon;
        public TextView sendTime;
        public TextView address;
        public View phoneButton;

        public ListView itemList;
        public TextView itemsCount, note, totalPrice;
        public TextView payStatus;

        public View acceptButton;
        public View refuseButton;
        public TextView restTime;

        UCOrderHolder(View convertView) {
            orderNumber = (TextView) convertView.findViewById(R.id.message_box_uc_order_number);
            shopName = (TextView) convertView.findViewById(R.id.message_box_uc_order_shop_name);
            orderTime = (TextView) convertView.findViewById(R.id.message_box_uc_order_time);
            newBuyerTag = convertView.findViewById(R.id.message_box_uc_order_type_newbuyer);
            typeIcon = (ImageView) convertView.findViewById(R.id.message_box_uc_order_type);
            sendTime = (TextView) convertView.findViewById(R.id.message_box_uc_order_send_time);
            address = (TextView) convertView.findViewById(R.id.message_box_uc_order_address);
            phoneButton = convertView.findViewById(R.id.message_box_uc_order_phone);
            itemList = (ListView) convertView.findViewById(R.id.message_box_uc_order_itemlist);
            itemsCount = (TextView) convertView
                    .findViewById(R.id.message_box_uc_order_items_count);
            note = (TextView) convertView.findViewById(R.id.message_box_uc_order_note);
            totalPrice = (TextView) convertView
                    .findViewById(R.id.message_box_uc_order_totalprice);
            payStatus = (TextView) convertView.findViewById(R.id.message_box_uc_order_pay_status);
            acceptButton = convertView.findViewById(R.id.message_box_uc_order_accept);
            refuseButton = convertView.findViewById(R.id.message_box_uc_order_refuse_name);
            restTime = (TextView) convertView.findViewById(R.id.message_box_uc_order_resttime);

        }

        public void bindData(final TakeoutOrderOutput data) {
            final int position = getCurrentPosition();
            if (data.getSerialNo() > 0) {
                orderNumber.setText(String.valueOf(data.getSerialNo()));
            } else {
                orderNumber.setText("");
            }
            shopName.setText(data.getShop());
            orderTime.setText(data.getCreateTime() + getString(R.string.order_ending));

            if (data.getNewUserTag() > 0) {
                newBuyerTag.setVisibility(View.VISIBLE);
            } else {
                newBuyerTag.setVisibility(View.GONE);
            }

            TakeoutOrderTypeEnum typeEnum = TakeoutOrderTypeEnum.to(NumberUtils.toInt(data
                    .getType()));
            TakeoutOrderStatusEnum statusEnum = TakeoutOrderStatusEnum.to(NumberUtils
                    .toInt(data.getStatus()));

            if (typeEnum == TakeoutOrderTypeEnum.CASH) {
                payStatus.setText(mContext.getString(R.string.order_cash));
                payStatus.setBackgroundResource(R.drawable.bg_corner_orange_2radius);
                payStatus.setTextColor(mContext.getResources().getColor(R.color.orange_money));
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
            } else if (!data.getIsExchangeOrder().equals("0")) {//兑换码
                payStatus.setText(mContext.getString(R.string.order_exchange_coupon));
            } else {
                payStatus.setText("");
            }

            if (data.getIsBookOrder()) {
                typeIcon.setVisibility(View.VISIBLE);
            } else {
                typeIcon.setVisibility(View.GONE);
            }

            if ("1".equals(data.getIsRightAway())) {
                sendTime.setText(data.getDeliveryTime()
                        + mContext.getString(R.string.delivery_quickly));
            } else {
                sendTime.setText(data.getDeliveryTime());
            }

            address.setText(data.getAddr());

            final String mPostionInfo = data.getPosInfo();
            if (TextUtils.isEmpty(mPostionInfo)) {
                address.setClickable(false);
            } else {
                address.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TakeoutAutoRouterActivity.class);
                        intent.putExtra("posInfo", mPostionInfo);
                        mContext.startActivity(intent);
                    }
                });
            }

            final String phone = data.getPhone();
            if (TextUtils.isEmpty(phone)) {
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

            ArrayList<TakeoutOrderItemOutput> itemList = data.getItems();
            double totalPrice = 0;

            if (CollectionUtils.isNotEmpty(itemList)) {
                TakeoutOrderItemAdapter mItemAdapter = new TakeoutOrderItemAdapter(mContext,
                        R.layout.app_activity_takeoutorder_item_list, itemList);
                // Size the embedded list to show every item without scrolling
                View listItem = mItemAdapter.getView(0, null, this.itemList);
                listItem.measure(0, 0);
                ViewGroup.LayoutParams params = this.itemList.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                params.height = listItem.getMeasuredHeight() * itemList.size();
                this.itemList.setLayoutParams(params);
                this.itemList.setDividerHeight(0);
                this.itemList.setAdapter(mItemAdapter);
                this.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        Intent intent = new Intent(mContext, TakeoutOrderActivity.class);
                        intent.putExtra("orderid", data.getOrderId());
                        mContext.startActivity(intent);
                    }
                });

                for (TakeoutOrderItemOutput item : itemList) {
                    totalPrice += item.getNum() * NumberUtils.toDouble(item.getNowPrice());
                }
            } else {
                this.itemList.setAdapter(null);
                this.itemList.setOnItemClickListener(null);
            }

            itemsCount.setText(getString(R.string.items_count_start) + data.getTotalItem()
                    + getString(R.string.items_count_end) + decimalFormat.format(totalPrice)
                    + getString(R.string.price_now_hint));

            String noteContent = data.getNote();
            if (TextUtils.isEmpty(noteContent)) {
                note.setVisibility(View.GONE);
            } else {
                note.setText(data.getNote());
                note.setVisibility(View.VISIBLE);
            }

            if (data.getPrice() > 0) {
                String price = String.valueOf(data.getPrice());
                Spannable wordtoSpan = new SpannableString(
                        mContext.getString(R.string.money_cny_icon) + price + " "
                                + mContext.getString(R.string.order_express_price_start)
                                + data.getCarriage()
                                + mContext.getString(R.string.order_express_price_end));
                wordtoSpan.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(
                                R.color.orange_money)), 0, price.length() + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.totalPrice.setText(wordtoSpan);
            } else {
                this.totalPrice.setText("");
            }


            restTime.setText(getString(R.string.time_ending) + data.getEndSecondsStr());

            if (!TextUtils.isEmpty(data.getOrderId())) {
                acceptButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        PageTracker.getInstance().trackEvent("AcceptTakeOutOrder", "click");
                        mOrderOperatorListener.acceptOrder(data, position);
                    }
                });
                refuseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOrderOperatorListener.refuseOrder(data, position);
                    }
                });
            } else {
                acceptButton.setOnClickListener(null);
                refuseButton.setOnClickListener(null);
            }
        }
    }
}

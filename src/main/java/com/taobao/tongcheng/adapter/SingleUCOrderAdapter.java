/*
 * Binds the rows of a takeout order list. Each row shows the serial number, shop, creation time,
 * new-buyer marker, pay label, booking icon, delivery time, address, a dial button, a nested list
 * of the order's items, the item count, the note, the total with carriage, the remaining time and
 * accept/refuse buttons. Accept and refuse are passed to the listener from
 * setmOrderOperatorListener, with the order and the position read at bind time. Tapping any nested
 * item opens TakeoutOrderActivity for the order.
 */
package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderStatusEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderTypeEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderItemOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.PageTracker;

public class SingleUCOrderAdapter extends BaseListArrayAdapter<TakeoutOrderOutput> {

	/**
	 * This is read only when accept or refuse is clicked, so it must be set before the first
	 * click.
	 */
	private ITakeoutOrderOperatorListener mOrderOperatorListener;

	public SingleUCOrderAdapter(Context context, int id, LinkedList<TakeoutOrderOutput> mData) {
		super(context, id, mData);
	}

	public void setmOrderOperatorListener(ITakeoutOrderOperatorListener mOrderOperatorListener) {
		this.mOrderOperatorListener = mOrderOperatorListener;
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new SingleUCOrderViewHolder(view);
	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, TakeoutOrderOutput data) {
		((SingleUCOrderViewHolder) viewHolder).bindOrder(data);
	}

	/**
	 * 商家未处理订单列表 Item 的ViewHolder
	 * 
	 */
	class SingleUCOrderViewHolder extends BaseViewHolder {
		public TextView serialNoView; // 采站编号
		public TextView shopNameView; // 商铺名字
		private TextView createTimeView; // 下单时间
		public View newBuyerView; // 是否首次购买
		public ImageView typeIcon; // 立即配送or预约配送的图标
		public TextView deliveryTimeView; // 配送时间
		public TextView addressView; // 地址+昵称
		public View phoneView; // 电话
		public ListView itemListView; // 菜单列表
		public TextView itemsCountView; // 商品数量
		public TextView noteView; // 顾客备注
		public TextView totalPriceView; // 总价
		public TextView payStatusView; // 支付状态
		public View acceptButton; // 接单
		public View refuseButton; // 拒单
		public TextView restTimeView; // 剩余时间

		/**
		 * 构造函数，初始化变量值
		 * 
		 * @param convertView
		 */
		SingleUCOrderViewHolder(View convertView) {
			serialNoView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_number);
			shopNameView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_shop_name);
			createTimeView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_time);
			newBuyerView = convertView.findViewById(R.id.message_box_single_uc_order_type_newbuyer);
			typeIcon = (ImageView) convertView.findViewById(R.id.message_box_single_uc_order_type);
			deliveryTimeView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_send_time);
			addressView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_address);
			phoneView = convertView.findViewById(R.id.message_box_uc_order_single_phone);
			itemListView = (ListView) convertView.findViewById(R.id.message_box_single_uc_order_itemlist);
			itemsCountView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_items_count);
			noteView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_note);
			totalPriceView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_totalprice);
			payStatusView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_pay_status);
			acceptButton = convertView.findViewById(R.id.message_box_single_uc_order_accept);
			refuseButton = convertView.findViewById(R.id.message_box_single_uc_order_refuse_name);
			restTimeView = (TextView) convertView.findViewById(R.id.message_box_single_uc_order_resttime);
		}

		/**
		 * 设置数据源
		 * 
		 * @param data
		 */
		public void bindOrder(final TakeoutOrderOutput data) {
			// The position is captured once per bind, and the accept/refuse closures report this
			// value.
			final int position = getCurrentPosition();
			// A serial number of zero or below shows as blank rather than "0".
			if (data.getSerialNo() > 0) { // 设置采站编号
				serialNoView.setText(data.getSerialNo() + "");
			} else {
				serialNoView.setText("");
			}
			shopNameView.setText(data.getShop()); // 设置商铺名称
			// The order_ending string is appended straight after the creation time.
			createTimeView.setText(data.getCreateTime() + getString(R.string.order_ending));

			if (data.getNewUserTag() > 0) {
				newBuyerView.setVisibility(View.VISIBLE);
			} else {
				newBuyerView.setVisibility(View.GONE);
			}

			// Type and status strings are parsed with NumberUtils.toInt, which gives 0 for null or
			// unparsable text, and the result is then mapped through each enum's to method.
			TakeoutOrderTypeEnum typeEnum = TakeoutOrderTypeEnum.to(NumberUtils
					.toInt(data.getType()));
			TakeoutOrderStatusEnum statusEnum = TakeoutOrderStatusEnum.to(NumberUtils
					.toInt(data.getStatus()));
			// The checks run in order: cash orders show the cash label; normal orders in any of
			// the five listed statuses show paid; other orders show paid only when the buyer has
			// paid. After that, an exchange flag other than "0" shows the coupon label, and
			// anything else clears the view. getIsExchangeOrder must be non-null whenever this
			// branch is reached.
			if (typeEnum == TakeoutOrderTypeEnum.CASH) {
				payStatusView.setText(mContext.getString(R.string.order_cash));
			} else if (typeEnum == TakeoutOrderTypeEnum.NORMAL
					&& (statusEnum == TakeoutOrderStatusEnum.BUYER_PAYED
							|| statusEnum == TakeoutOrderStatusEnum.BUYER_REFUND
							|| statusEnum == TakeoutOrderStatusEnum.SELLER_CONFIRM
							|| statusEnum == TakeoutOrderStatusEnum.ORDER_CLOSED || statusEnum == TakeoutOrderStatusEnum.TRADE_SUCCESS)) {
			  payStatusView.setText(mContext.getString(R.string.order_payed));
			} else if(typeEnum == TakeoutOrderTypeEnum.OTHER && statusEnum == TakeoutOrderStatusEnum.BUYER_PAYED){
				payStatusView.setText(mContext.getString(R.string.order_payed));
			}else if(!data.getIsExchangeOrder().equals("0")){
				payStatusView.setText(mContext.getString(R.string.order_exchange_coupon));
			}else {
				payStatusView.setText("");
			}

			// The booking icon is shown only for book orders and hidden with GONE otherwise.
			if (data.getIsBookOrder()) {
				typeIcon.setVisibility(View.VISIBLE);
			} else {
				typeIcon.setVisibility(View.GONE);
			}

			// Only the exact string "1" counts as right-away, which appends the delivery_quickly
			// text after the delivery time.
			if ("1".equals(data.getIsRightAway())) {
				deliveryTimeView.setText(data.getDeliveryTime()
						+ mContext.getString(R.string.delivery_quickly));
			} else {
				deliveryTimeView.setText(data.getDeliveryTime());
			}

			// 设置商铺地址与昵称
			addressView.setText(data.getAddr());

			// 设置电话按钮监听
			if (TextUtils.isEmpty(data.getPhone())) {
				// The old listener is removed as well, so a recycled row with no phone cannot dial
				// the previous order's number.
				phoneView.setVisibility(View.GONE);
				phoneView.setOnClickListener(null);
			} else {
				phoneView.setVisibility(View.VISIBLE);
				phoneView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL with a tel: URI opens the dialer with the number filled in
						// and does not place the call.
						Uri telUri = Uri.parse("tel:" + data.getPhone());
						Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
						mContext.startActivity(intent);
					}
				});
			}

			// 设置订单菜单列表
			ArrayList<TakeoutOrderItemOutput> itemList = data.getItems();
			// The nested list is sized to show every item without scrolling. The first item view
			// is measured with unspecified specs, and its height is multiplied by the item count;
			// a 60px row with 3 items gives 180px. This assumes each item is as tall as the first.
			if (CollectionUtils.isNotEmpty(itemList)) {
				TakeoutOrderItemAdapter mItemAdapter = new TakeoutOrderItemAdapter(mContext,
						R.layout.app_activity_takeoutorder_item_list, itemList);
				// This view is built only for measuring and is never attached.
				View itemView = mItemAdapter.getView(0, null, itemListView);
				itemView.measure(0, 0);
				ViewGroup.LayoutParams param = itemListView.getLayoutParams();
				param.height = itemView.getMeasuredHeight() * itemList.size();
				itemListView.setLayoutParams(param);
				// The divider height is set to 0 so that the computed height exactly matches the
				// sum of the rows.
				itemListView.setDividerHeight(0);
				itemListView.setAdapter(mItemAdapter);// 设置菜单列表
				// 设置菜单项监听器
				itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// skip to TakeoutOrderActivity
						Intent intent = new Intent(mContext, TakeoutOrderActivity.class);
						intent.putExtra("orderid", data.getOrderId());
						mContext.startActivity(intent);
					}
				});
			} else {
				// The adapter and click listener are cleared so a recycled row does not show or
				// open the previous order's items.
				itemListView.setAdapter(null);
				itemListView.setOnItemClickListener(null);
			}

			// 设置菜单项总数
			itemsCountView.setText(getString(R.string.items_count_start) + data.getTotalItem()
					+ getString(R.string.items_count_end));
			// 设置顾客备注
			noteView.setText(data.getNote());
			// With a price of 0 or less, the total view is cleared.
			if (data.getPrice() > 0) {
				// 设置总金额
				String price = String.valueOf(data.getPrice());
				// The text is the currency sign, the price, a space and the carriage text. The
				// span covers price.length()+2 characters from the start, which is the sign, the
				// price and the space if the currency sign is one character long; for "25.5" that
				// is indices 0 to 6.
				Spannable wordtoSpan = new SpannableString(
						mContext.getString(R.string.money_cny_icon) + price + " "
								+ mContext.getString(R.string.order_express_price_start)
								+ data.getCarriage()
								+ mContext.getString(R.string.order_express_price_end));

				wordtoSpan.setSpan(
						new ForegroundColorSpan(mContext.getResources().getColor(
								R.color.orange_money)),
						0,
						price.length() + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalPriceView.setText(wordtoSpan);
			} else {
				totalPriceView.setText("");
			}
			// The end-seconds string is appended after the time_ending prefix on every bind.
			restTimeView.setText(getString(R.string.time_ending)
					+ data.getEndSecondsStr());
			// The buttons are wired only for orders with an id. Otherwise their listeners are
			// removed, so a recycled row cannot accept or refuse the previous order.
			if (!TextUtils.isEmpty(data.getOrderId())) {
				// 设置接单按钮监听器
				acceptButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The tracking event is committed before the accept is passed on to the
						// listener.
						PageTracker.getInstance().commitEvent("AcceptTakeOutOrder", "click");
						mOrderOperatorListener.acceptOrder(data, position);
					}
				});
				// 设置拒绝按钮监听器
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

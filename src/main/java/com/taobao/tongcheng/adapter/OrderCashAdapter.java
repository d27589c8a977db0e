/*
 * Lists payment transactions, showing the buyer, the title, the formatted pay time, the price with
 * a plus sign and a pay-status label. Because it extends BaseListAdapter, items arrive as ListItem
 * wrappers. bindView unwraps each one into an OrderCashOutput and hands it to the holder.
 * getPayStatus maps the numeric status code to a string resource.
 */
package com.taobao.tongcheng.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.ListItem;
import unnamed.DateUtil;

/**
 * 交易流水列表 Adapter
 * 
 */
public class OrderCashAdapter extends BaseListAdapter {
	/**
	 * 带传入参数的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param resource
	 *            布局
	 * @param data
	 *            数据源
	 */
	public OrderCashAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	public OrderCashAdapter(Activity context, int resource) {
		super(context, resource);
	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, ListItem listItem) {
		// When the item or its payload is null, the method returns before touching the holder, so
		// a recycled row keeps whatever its previous item displayed.
		if (null == listItem) {
			return;
		}
		if (null == listItem.getData()) {
			return;
		}
		// The payload must be an OrderCashOutput, or this cast throws ClassCastException.
		OrderCashOutput info = (OrderCashOutput) listItem.getData();
		((OrderCashViewHolder) viewHolder).bindOrder(info);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new OrderCashViewHolder(view);
	}

	class OrderCashViewHolder extends BaseViewHolder {
		public TextView buyerView;
		public TextView storeView;
		public TextView buildTimeView;
		public TextView priceView;
		public TextView statusView;

		/**
		 * 构造函数，初始化变量值
		 * 
		 * @param convertView
		 */
		OrderCashViewHolder(View convertView) {
			buyerView = (TextView) convertView
					.findViewById(R.id.frag_order_cash_buyer);
			storeView = (TextView) convertView
					.findViewById(R.id.frag_order_cash_store);
			buildTimeView = (TextView) convertView
					.findViewById(R.id.frag_order_cash_buildtime);
			priceView = (TextView) convertView
					.findViewById(R.id.frag_order_cash_price);
			statusView = (TextView) convertView
					.findViewById(R.id.frag_order_cash_status);
		}

		/**
		 * 设置数据源
		 * 
		 */
		public void bindOrder(OrderCashOutput data) {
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
				// Only a non-empty pay time is passed to DateUtil for month/day/time formatting.
				// An empty one just clears the view.
				buildTimeView.setText(
						DateUtil.formatMonthDayTimeFromString(data.getPayTime()));
			}

			// The price is shown as given, with "+" in front, so a price of 12.5 appears as
			// "+12.5".
			priceView.setText("+" + data.getPrice());

			// NumberUtils.toInt returns the default 0 for a null or unparsable string, so a status
			// such as "abc" is treated as code 0 and shows the unpaid label. A status of "3" maps
			// to null and clears the view.
			String statusStr = getPayStatus(NumberUtils.toInt(
					data.getPayStatus(), 0));
			if (TextUtils.isEmpty(statusStr)) {
				statusView.setText("");
			} else {
				statusView.setText(statusStr);
			}
		}
	}

	/**
	 * 获得支付状态：未支付、交易成功 或 已关闭，其他返回 null
	 * 
	 * @param payStatus
	 * @return
	 */
	private String getPayStatus(int payStatus) {
		// Codes 0, 1 and 2 map to unpaid, success and closed. Any other code leaves result null,
		// and the caller turns that into an empty label.
		String result = null;
		switch (payStatus) {
			case 0 :
				result = getString(R.string.order_unpayed);
				break;
			case 1 :
				result = getString(R.string.order_success);
				break;
			case 2 :
				result = getString(R.string.order_closed_2);
				break;
		}
		return result;
	}
}

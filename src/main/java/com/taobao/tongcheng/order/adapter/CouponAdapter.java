/*
 * Renders ecoupon records as rows with voucher name, formatted used time and price. Items arrive
 * wrapped in ListItem; bindView unwraps each to OrderEcouponOutput and hands it to the holder.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;
import unnamed.DateUtil;

public class CouponAdapter extends BaseListAdapter {

	public CouponAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	public CouponAdapter(Activity context, int resource) {
		super(context, resource);
	}

	/**ViewHolder，主要用于更新操作*/
	class CouponViewHolder extends BaseViewHolder {
		public TextView titleView;
		public TextView dateView;
		public TextView priceView;

		CouponViewHolder(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.frag_coupon_title);
			dateView = (TextView) convertView.findViewById(R.id.frag_coupon_datetime);
			priceView = (TextView) convertView.findViewById(R.id.frag_coupon_price);
		}
		
		public void bindCoupon(OrderEcouponOutput data) {
			// Empty values are set to "" explicitly so a recycled row does not show the previous
			// coupon's text.
			if (TextUtils.isEmpty(data.getVoucherName())) {
				titleView.setText("");
			} else {
				titleView.setText(data.getVoucherName());
			}
			if (TextUtils.isEmpty(data.getUsedTime())) {
				dateView.setText("");
			} else {
				// Formatting runs only for a non-empty time, so DateUtil never receives an empty
				// string.
				dateView.setText(DateUtil.formatMonthDayTimeFromString(data.getUsedTime()));
			}
			// The value is appended directly after the currency symbol string.
			priceView.setText(getString(R.string.money_cny_icon) + data.getValue());
		}
	}
	
	@Override
	protected void bindView(BaseViewHolder holder, ListItem data) {
		// Assumes every ListItem wraps an OrderEcouponOutput; any other payload makes the cast
		// throw.
		OrderEcouponOutput info = (OrderEcouponOutput)data.getData();
		((CouponViewHolder)holder).bindCoupon(info);
	}
	
	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new CouponViewHolder(view);
	};
}

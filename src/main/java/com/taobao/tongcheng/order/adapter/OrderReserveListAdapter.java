/*
 * Binds reservation rows: item name, phone, user name, money and a status text whose colors depend
 * on a numeric status code. The holder saves the status view's default colors when it is built and
 * restores them on each bind before any override is applied.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class OrderReserveListAdapter extends BaseListAdapter {

	public OrderReserveListAdapter(Activity context, int resource) {
		super(context, resource);
	}

	public OrderReserveListAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder holder, ListItem item) {
		final OrderReserveDetailOutput info = (OrderReserveDetailOutput) item.getData();
		ReserveHolder fanHolder = (ReserveHolder) holder;
        fanHolder.bindData(info);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new ReserveHolder(view);
	}
	
	class ReserveHolder extends BaseViewHolder {
		
		private View itemView;
		private TextView auction;
		private TextView phone;
		private TextView name;
		private TextView status;
		/**
		 * Read at construction and restored on each bind, so a red color set for an earlier row
		 * does not stay on a reused view.
		 */
		private ColorStateList statusColors;
		private TextView amount;
		
		public ReserveHolder(View convertView) {
			super();
			itemView = convertView.findViewById(R.id.reserve_list_item);
			auction = (TextView) convertView.findViewById(R.id.r_auction);
			phone = (TextView) convertView.findViewById(R.id.r_phone);
			name = (TextView) convertView.findViewById(R.id.r_name);
			status = (TextView) convertView.findViewById(R.id.r_status);
			statusColors = status.getTextColors();
			amount = (TextView) convertView.findViewById(R.id.r_amount);
		}
		
		public void bindData(OrderReserveDetailOutput data) {
			auction.setText(data.getAuctionName());
			// The phone gets the 电话： (telephone) prefix and the user name is wrapped in full-width
			// parentheses.
			phone.setText("电话：" + data.getTelephone());
			name.setText("（" + data.getUserName() + "）");
			status.setText(data.getStatusInfo());
		    amount.setText(getString(R.string.money_cny_icon) + data.getMoney());
	        	    
		    status.setText(data.getStatusInfo());
		    status.setTextColor(statusColors);
		    // Status 21 greys the row background; any other status clears it, and 801 also turns
		    // the text red. A non-numeric status reads as 0 and takes the plain look.
		    if (NumberUtils.toInt(data.getStatus(), 0) == 21) {
		    	itemView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_30));
		    }
		    else {
		    	itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		    	if (NumberUtils.toInt(data.getStatus(), 0) == 801) {
			    	status.setTextColor(mContext.getResources().getColor(R.color.red));
		    	}
		    }
	        	    
		}
	}

}

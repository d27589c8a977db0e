/*
 * Binds store rows with a name, an address and an open or closed badge, where the badge look and
 * the left panel color both follow the store's numeric status. Each text is set on every bind,
 * with an empty fallback, so a reused row view shows only the current store.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class OrderStoreListAdapter extends BaseListAdapter {

	public OrderStoreListAdapter(Activity context, int resource) {
		super(context, resource);
	}

	public OrderStoreListAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder holder, ListItem item) {
		final OrderStoreOutput info = (OrderStoreOutput) item.getData();
		StoreListHolder fanHolder = (StoreListHolder) holder;
        fanHolder.bindData(info);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new StoreListHolder(view);
	}
	
	class StoreListHolder extends BaseViewHolder {
		
		public TextView name;
		public TextView address;
		public TextView leftPanel;
		public TextView status;
		
		public StoreListHolder(View convertView) {
			super();
			name = (TextView) convertView.findViewById(R.id.order_frag_store_name);
			address = (TextView) convertView.findViewById(R.id.order_frag_store_address);
			leftPanel = (TextView) convertView.findViewById(R.id.order_frag_store_left_panel);
			status = (TextView) convertView.findViewById(R.id.order_frag_store_status);
		}
		
		public void bindData(OrderStoreOutput data) {
			// Null or empty texts are cleared explicitly so a reused row view does not keep the
			// previous store's name or address.
			if (!TextUtils.isEmpty(data.getName())) {
				name.setText(data.getName());
			}
			else {
				name.setText("");
			}
			
			if (!TextUtils.isEmpty(data.getAddress())) {
				address.setText(data.getAddress());
			}
			else {
				address.setText("");
			}
			
			// Status 1 or 2 shows the gray 歇业中 (closed) look; every other value, including 0,
			// shows the green 营业中 (open) look.
			if (data.getStatus() == 1 || data.getStatus() == 2) {
				leftPanel.setBackgroundResource(R.drawable.bg_common_panel_gray);
				status.setText("歇业中");
				status.setTextColor(Color.GRAY);
				status.setBackgroundResource(R.drawable.btn_common_frame_gray);
			}
			else {
				leftPanel.setBackgroundResource(R.drawable.bg_common_panel_green);
				status.setText("营业中");
				status.setTextColor(Color.WHITE);
				status.setBackgroundResource(R.drawable.bg_common_panel_green_corner);
			}
		}
	}
}

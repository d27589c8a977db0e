/*
 * Binds store rows that show a name and a selection mark, where selection comes from sidMap, a map
 * keyed by store id that is set from outside. On every bind the holder copies the map's verdict
 * into the OrderStoreOutput's select flag, so the data objects follow the map and not the other
 * way round. setSidMap must be called before any row is bound, because bindData reads the map
 * directly.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class OrderEcouponStoreAdapter extends BaseListAdapter {
	
	/**
	 * Store ids counted as selected; only the keys are read here, never the values.
	 */
	private HashMap<String, String> sidMap;
	
	public OrderEcouponStoreAdapter(Activity context, int resource) {
		super(context, resource);
	}

	public OrderEcouponStoreAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder holder, ListItem item) {
		final OrderStoreOutput info = (OrderStoreOutput) item.getData();
		EcouponStoreHolder fanHolder = (EcouponStoreHolder) holder;
        fanHolder.bindData(info);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new EcouponStoreHolder(view);
	}
	
	class EcouponStoreHolder extends BaseViewHolder {
		
		public TextView name;
		public ImageView selected;
		
		public EcouponStoreHolder(View convertView) {
			super();
			name = (TextView) convertView.findViewById(R.id.order_ecoupon_store_name);
			selected = (ImageView) convertView.findViewById(R.id.order_ecoupon_store_selected);
		}
		
		public void bindData(final OrderStoreOutput data) {
			name.setText(data.getName());
			
			// Membership decides both the mark and the item's flag; e.g. an id in the map shows
			// the mark and sets true, an absent id hides it and sets false.
			if(sidMap.containsKey(data.getId())) {
				data.setIsSelect(true);
				selected.setVisibility(View.VISIBLE);
			}
			else {
				data.setIsSelect(false);
				selected.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Returns the same map instance, so changes a caller makes to it take effect on the next bind.
	 */
	public HashMap<String, String> getSidMap() {
		return sidMap;
	}

	public void setSidMap(HashMap<String, String> sidMap) {
		this.sidMap = sidMap;
	}
}

/*
 * Shows each CategoryOutput's name in a single text view, for a list built from a plain list of
 * categories. The label is found by android.R.id.text1, so the layout passed as resource must
 * contain a TextView with that id.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.adapter.BaseListArrayAdapter;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;

import java.util.List;

import unnamed.BaseViewHolder;

public class OrderItemKindSelectAdapter extends BaseListArrayAdapter<CategoryOutput> {

	public OrderItemKindSelectAdapter(Activity context, int resource,
			List<CategoryOutput> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder holder, CategoryOutput category) {
		KindHolder fanHolder = (KindHolder) holder;
        fanHolder.bindData(category);
	}
	
	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new KindHolder(view);
	}

	/**
	 * Holds the one label view; bindData sets only the category name.
	 */
	class KindHolder extends BaseViewHolder {
		public TextView label;
		
		public KindHolder(View convertView) {
			super();
			 label = (TextView) convertView.findViewById(android.R.id.text1);
		}
		
		public void bindData(CategoryOutput data) {
	        label.setText(data.getCategoryName());
		}
	}
}

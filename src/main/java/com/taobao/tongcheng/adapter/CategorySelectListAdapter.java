/*
 * Fills the single text view of each row (android.R.id.text1) with a category's name, for a list
 * the user picks a category from.
 */
package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.order.datalogic.CategoryOutput;

import java.util.List;

import unnamed.BaseViewHolder;

/**
 * category select listview adapter
 */
public class CategorySelectListAdapter extends BaseListArrayAdapter<CategoryOutput> {

	public CategorySelectListAdapter(Context context, int resource, List<CategoryOutput> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, CategoryOutput data) {
		((CategorySelectViewHolder) viewHolder).bindCategory(data);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new CategorySelectViewHolder(view);
	}

	class CategorySelectViewHolder extends BaseViewHolder {

		private TextView labelView;

		CategorySelectViewHolder(View convertView) {
			labelView = (TextView) convertView.findViewById(android.R.id.text1);
		}

		public void bindCategory(CategoryOutput data) {
			// A null or empty name clears the label explicitly, so a recycled row never keeps the
			// previous category's text.
			if (TextUtils.isEmpty(data.getCategoryName()))
				labelView.setText("");
			else
				labelView.setText(data.getCategoryName());
		}
	}
}

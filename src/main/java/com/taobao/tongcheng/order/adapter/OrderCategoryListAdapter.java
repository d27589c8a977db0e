/*
 * Shows category rows with the name and the item count in parentheses, taking items wrapped in
 * ListItem. Example: item count "12" is shown as "(12)" and an empty count as blank text. Each row
 * view gets one holder, created in view2Holder and reused by bindView.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class OrderCategoryListAdapter extends BaseListAdapter {
	
	public OrderCategoryListAdapter(Context context, int resource) {
		super(context, resource);
	}

	/** ListView ViewHolder，主要用于更新操作 */
	class CategoryListViewHolder extends BaseViewHolder {
		private TextView nameText;
		private Button operationButton;
		private TextView itemNumView;

		CategoryListViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.order_category_list_name);
			itemNumView = (TextView) convertView.findViewById(R.id.order_category_list_item_num);
			
			operationButton = (Button) convertView.findViewById(R.id.btn_common_operation_bar);
		}

		public void bindCategory(CategoryOutput data) {
			// Blank values are set explicitly so recycled rows do not keep an earlier category's
			// name or count.
			if (TextUtils.isEmpty(data.getCategoryName())) {
				nameText.setText("");
			} else {
				nameText.setText(data.getCategoryName());
			}
			if (TextUtils.isEmpty(data.getItemNum())) {
				itemNumView.setText("");
			} else {
				itemNumView.setText("(" + data.getItemNum() + ")");
			}
		}

	}

	@Override
	protected void bindView(BaseViewHolder holder, ListItem item) {
		// A null item is skipped, so that row keeps whatever text its recycled view already had.
		if (item != null) {
			CategoryOutput data = (CategoryOutput) item.getData();
			((CategoryListViewHolder) holder).bindCategory(data);
		}
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new CategoryListViewHolder(view);
	}
}

/*
 * Fills the rows of a selection dialog from string maps: the "itemTitle" value goes to the title
 * and the "itemContent" value to the description. A missing key gives null, which TextView shows
 * as empty text.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListArrayAdapter;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseViewHolder;

public class CommonListSelectedDialogAdapter extends BaseListArrayAdapter<HashMap<String, String>> {

	public CommonListSelectedDialogAdapter(Context context, int itemViewId, List<HashMap<String, String>> list) {
		super(context, itemViewId, list);
	}

	/**ListView ViewHolder，主要用于更新操作*/
	class DialogItemViewHolder extends BaseViewHolder {
		public TextView titleView;
		public TextView descView;

		public DialogItemViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.dialog_selected_item_title);
			descView = (TextView) view.findViewById(R.id.dialog_selected_item_desc);
		}

		/**
		 * 绑定选项到viewHolder
		 * 
		 * @param data
		 */
		public void bindItem(final HashMap<String, String> data) {
			// Both fields are set on every bind, so a recycled row never keeps the previous item's
			// text.
			titleView.setText(data.get("itemTitle"));
			descView.setText(data.get("itemContent"));
		}
	}
	
	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new DialogItemViewHolder(view);
	}

	@Override
	protected void bindView(BaseViewHolder holder, final HashMap<String, String> data) {
		((DialogItemViewHolder)holder).bindItem(data);
	}

}

/*
 * Binds the rows of the message-box drawer menu. Each row shows a name with an icon drawn to its
 * left and a status marker that appears only when the item's status is positive.
 */
package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.datalogic.PopBean;

import java.util.List;

import unnamed.BaseViewHolder;

/**
 * msgbox 抽屉菜单adapter
 */
public class DrawerAdapter extends BaseListArrayAdapter<PopBean> {

	public DrawerAdapter(Context context, int resource, List<PopBean> data) {
		super(context, resource, data);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new DrawerViewHolder(view);
	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, PopBean data) {
		((DrawerViewHolder) viewHolder).bindPop(data);
	}

	class DrawerViewHolder extends BaseViewHolder {
		private ImageView statusIcon;
		private TextView nameView;

		public DrawerViewHolder(View convertView) {
			statusIcon = (ImageView) convertView.findViewById(R.id.msgbox_drawer_item_status);
			nameView = (TextView) convertView.findViewById(R.id.msgbox_drawer_item_name);
		}

		public void bindPop(PopBean data) {
			nameView.setText(data.getPopName());
			// The text colour is reset on every bind, so any colour a recycled row had before is
			// overwritten.
			nameView.setTextColor(mContext.getResources().getColor(R.color.black_text));
			// getResId is used as the left drawable. The three zeros mean no drawable on the top,
			// right or bottom.
			nameView.setCompoundDrawablesWithIntrinsicBounds(data.getResId(), 0, 0, 0);
			// The marker shows only for a status above zero. Zero or a negative status hides it
			// with GONE, which also frees its space.
			statusIcon.setVisibility(data.getPopStatus() > 0 ? View.VISIBLE : View.GONE);
		}
	}

}

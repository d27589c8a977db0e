/*
 * Binds menu entries from MenuRegistry as an icon plus a title, picking each entry's enabled or
 * disabled icon from one open or closed flag. The flag comes from the constructor and can be
 * changed later through updateStoreStatus.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListArrayAdapter;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.MenuRegistry;

public class OrderStoreAdapter extends BaseListArrayAdapter<MenuRegistry.MenuItem2> {
	
	/**
	 * Picks which icon bindData uses; updateStoreStatus only changes this field, so rows show the
	 * new icon when they are next bound.
	 */
	boolean statusOpen;

	public OrderStoreAdapter(Context context, int resource, List<MenuRegistry.MenuItem2> data, boolean statusOpen) {
		super(context, resource, data);
		this.statusOpen = statusOpen;
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new StoreItemHolder(view);
	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, MenuRegistry.MenuItem2 data) {
		((StoreItemHolder)viewHolder).bindData(data);
	}

	class StoreItemHolder extends BaseViewHolder {

		private ImageView image;
		private TextView title;
		
		public StoreItemHolder(View convertView) {
			image = (ImageView)convertView.findViewById(R.id.xlistview_image);
            title = (TextView)convertView.findViewById(R.id.xlistview_title);
		}

		public void bindData(MenuRegistry.MenuItem2 data) {
			try {
				// A failing drawable lookup, e.g. a resource id that does not resolve, is logged
				// and the image keeps whatever drawable the view had before.
				image.setImageDrawable(mContext.getResources().getDrawable(statusOpen?data.enableResId:data.disableResId));
			}
			catch(Exception e) {
				TaoLog.d("orderStoreMainAdapter", e.getMessage());
			}
			title.setText(data.title);
		}
	}

	public void updateStoreStatus(boolean open) {
		statusOpen = open;
	}
}

/*
 * Lists categories by name, each row with an edit icon and a remove icon. A click on either icon
 * is passed to the listener given to setCategoryManageListener, along with the category and the
 * position reported by getCurrentPosition when the row was bound. The click listeners are replaced
 * on every bind, so a recycled row always reports the category it currently shows.
 */
package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.listener.ICategoryManageListener;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;

import java.util.ArrayList;

import unnamed.BaseViewHolder;

public class CategoryManageAdapter extends BaseListArrayAdapter<CategoryOutput> {

	protected ICategoryManageListener mListener;

	public CategoryManageAdapter(Context context, int resource, ArrayList<CategoryOutput> mData) {
		super(context, resource, mData);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new CategoryManageViewHolder(view);
	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, CategoryOutput data) {
		((CategoryManageViewHolder) viewHolder).bindCategory(data);
	}

	class CategoryManageViewHolder extends BaseViewHolder {

		public TextView nameView;
		public ImageView editIcon;
		public ImageView removeIcon;

		CategoryManageViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.category_name);
			editIcon = (ImageView) convertView.findViewById(R.id.category_edit_icon);
			removeIcon = (ImageView) convertView.findViewById(R.id.category_remove_icon);

		}

		public void bindCategory(final CategoryOutput data) {
			// The position is captured at bind time, so a later click reports this row's position
			// as it was when bound, not whatever position was drawn last.
			final int position = getCurrentPosition();
			nameView.setText(data.getCategoryName());
			editIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mListener is read when the icon is clicked, not when the row is bound.
					// setCategoryManageListener must therefore have been called before the first
					// click, but it may come after the adapter is attached.
					mListener.categoryEdit(data, position);
				}
			});
			removeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.categoryRemove(data, position);
				}
			});
		}
	}

	/**
	 * This replaces any earlier listener, and rows that are already bound pick up the new one on
	 * their next click.
	 */
	public void setCategoryManageListener(ICategoryManageListener mManageListener) {
		this.mListener = mManageListener;
	}

}

/*
 * Turns a list of ListItem objects into row views, building and tagging a view holder only when no
 * recycled view is passed, then binding the item at each position. Subclasses supply view2Holder
 * and bindView; the versions here return null and do nothing.
 */
package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.ecoupon.listview.ListBaseAdapter;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public abstract class TcListBaseAdapter extends ListBaseAdapter {

	protected Context mContext;
	/**
	 * Position of the row most recently bound by getView, read back through getCurrentPosition.
	 */
	protected int currentPosition;

	public List<?> getData(){
		return mData;
	}

	public TcListBaseAdapter(Context context, int resource, List<?> data) {
		super(context, resource, data);
		mContext = context;
	}
	
	public TcListBaseAdapter(Context context, int resource) {
		super(context, resource);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(mResource, null);

			// The holder is stored as the view's tag, so a recycled view reuses it without calling
			// view2Holder again.
			holder = view2Holder(convertView);

			convertView.setTag(holder);
		}

		currentPosition = position;
		holder = (BaseViewHolder) convertView.getTag();

		// Every element of mData must be a ListItem, or this cast throws.
		bindView(holder, (ListItem) mData.get(position));

		return convertView;
	}

	@Override
	protected void bindView(BaseViewHolder holder, ListItem data){
		
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}

	public String getString(int id) {
		return mContext.getString(id);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return null;
	}

	@Override
	public void destroy() {
		super.destroy();
	}

}

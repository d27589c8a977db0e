/*
 * Base adapter for lists whose items are ListItem wrappers. It inflates a row layout only when no
 * view is recycled and stores the holder from view2Holder in that view's tag. On every call it
 * takes the holder back out of the tag and passes it to bindView with the item at that position.
 * It records the position being drawn so holders can read it through getCurrentPosition while they
 * bind.
 */
package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public abstract class BaseListAdapter extends TcListBaseAdapter {

	protected Context mContext;
	protected int currentPosition;

	public BaseListAdapter(Context context, int resource, List<?> data) {
		super(context, resource, data);
		this.mContext = context;
	}

	public BaseListAdapter(Context context, int resource) {
		super(context, resource);
		this.mContext = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows get a holder here. Recycled views reuse the tag set below, so the tag must
		// always be a BaseViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, null);
			BaseViewHolder holder = view2Holder(convertView);
			convertView.setTag(holder);
		}
		// This is set before bindView so that holders reading getCurrentPosition during binding
		// see this row's position.
		currentPosition = position;
		BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
		// Every element of mData is cast to ListItem, so an element of any other type throws
		// ClassCastException here.
		bindView(holder, (ListItem) mData.get(position));
		return convertView;
	}

	@Override
	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public String getString(int id) {
		return mContext.getString(id);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

}

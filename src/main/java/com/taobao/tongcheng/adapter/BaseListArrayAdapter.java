package com.taobao.tongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import unnamed.BaseViewHolder;

/**
 * ArrayAdapter whose row views are inflated from one layout and bound through a holder:
 * view2Holder builds the holder of a new row view, bindView fills it for the row's object.
 */
public abstract class BaseListArrayAdapter<T> extends ArrayAdapter<T> {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected int mResource;
	protected int currentPosition;

	public BaseListArrayAdapter(Context context, int resource, List<T> data) {
		super(context, resource, data);
		mContext = context;
		mResource = resource;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, null);
			BaseViewHolder holder = view2Holder(convertView);
			if (holder != null) {
				holder.view = convertView;
			}
			convertView.setTag(holder);
		}
		// Set before bindView so a holder reading getCurrentPosition() while binding gets this row.
		currentPosition = position;
		bindView((BaseViewHolder) convertView.getTag(), getItem(position));
		return convertView;
	}

	/**
	 * The position of the row being bound.
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	public String getString(int id) {
		return mContext.getString(id);
	}

	protected abstract BaseViewHolder view2Holder(View view);

	protected abstract void bindView(BaseViewHolder holder, T data);
}

package com.taobao.ecoupon.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.BaseAdapter;

import com.taobao.ecoupon.imagebinder.ImageBinder;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

/**
 * Adapter of a paged list whose rows are ListItem objects. A ListDataLogic hands it the live row
 * list (setDataList) and the image binder; each row view is inflated from one layout and gets a
 * holder from view2Holder, which bindView fills.
 */
public abstract class ListBaseAdapter extends BaseAdapter {

	protected List<?> mData;
	protected LayoutInflater mInflater;
	protected int mResource;
	protected ImageBinder mImgBinder;

	public ListBaseAdapter(Context context, int resource) {
		this(context, resource, null);
	}

	public ListBaseAdapter(Context context, int resource, List<?> data) {
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		mData = data;
	}

	/**
	 * Uses the given list itself (not a copy) and redraws.
	 */
	public void setDataList(List<?> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void setImgBinder(ImageBinder binder) {
		mImgBinder = binder;
	}

	/**
	 * Binds the picture at url to imageView through the image binder. False when there is no
	 * binder or the picture is not shown yet (the binder fills the view once it is loaded).
	 */
	public boolean setImageDrawable(String url, ImageView imageView) {
		return mImgBinder != null && mImgBinder.bindImage(url, imageView);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		if (mData == null || position < 0 || position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
		BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
		ListItem item = (ListItem) getItem(position);
		if (holder != null) {
			holder.data = item;
		}
		bindView(holder, item);
		return convertView;
	}

	/**
	 * Drops the rows and the image binder; the adapter shows nothing afterwards.
	 */
	public void destroy() {
		mData = null;
		mImgBinder = null;
	}

	protected abstract BaseViewHolder view2Holder(View view);

	protected abstract void bindView(BaseViewHolder holder, ListItem data);
}

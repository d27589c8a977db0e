/*
 * Shows every adapter item at once in a vertical LinearLayout, with a divider view added after
 * each item, so child 2*i is item i and child 2*i+1 is its divider. setAdapter clears the children
 * and hooks an observer whose onChanged runs updateView. updateView reuses existing item views,
 * appends new item and divider pairs, and trims surplus children. Clicks on items are mapped back
 * to an adapter position by halving the child index.
 */
package com.taobao.tongcheng.widget.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 这种控件的性能视列表的数据量而定。（适用于少量相同的布局排列）
 * 
 */
public class ShowAllListView extends LinearLayout implements View.OnClickListener {
	/**
	 * Divider height in pixels, read only when insertDivider creates a new divider, so changing it
	 * leaves existing dividers as they are.
	 */
	private int mDividerHeight = 1;
	private Drawable mDividerDrawable;
	protected ListAdapter mAdapter;
	protected AdapterDataObserver mDataSetObserver;
	private OnItemClickListener mOnItemClickListener;
	
	private int mSelectorResId = 0;


	public ShowAllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShowAllListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mDividerDrawable = new ColorDrawable(0xffe5e5e5);
	}

	public void setDividerHeight(int mDividerHeight) {
		this.mDividerHeight = mDividerHeight;
	}

	public void setDivider(Drawable mDividerDrawable) {
		this.mDividerDrawable = mDividerDrawable;
	}

	public void setSelectorResId(int mSelectorResId) {
		this.mSelectorResId = mSelectorResId;
	}
	
	/**
	 * Children are cleared here but not rebuilt, so nothing shows until updateView runs directly
	 * or the adapter notifies a change.
	 */
	public void setAdapter(ListAdapter adapter){
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		removeAllViews();
		mAdapter = adapter;
		if (mDataSetObserver == null) {
			mDataSetObserver = new AdapterDataObserver();
		}
		mAdapter.registerDataSetObserver(mDataSetObserver);
	}
	
	public ListAdapter getAdapter(){
		return mAdapter;
	}
	
	/** 刷新数据 */
	public void updateView() {
		int itemcount = mAdapter.getCount();
		int count = getChildCount();
		int i = 0;
		for (; i < itemcount; ++i) {
			// Items sit only at even child indices because each one is followed by its divider.
			int childIndex = i * 2;
			if (childIndex >= count) {
				View item = mAdapter.getView(i, null, this);
				if (mSelectorResId!=0) {
					item.setBackgroundResource(mSelectorResId);
				}
				item.setClickable(true);
				item.setOnClickListener(this);

				LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				// Layout params the adapter already set on the view are kept; only views without
				// any get full width and wrap-content height.
				if (item.getLayoutParams() == null) {
					addView(item, p);
				} else {
					addView(item);
				}
				insertDivider();
			} else if (count > childIndex) {
				// Passing the existing child as convertView lets the adapter rebind it in place,
				// and its divider at childIndex+1 stays untouched.
				View item = mAdapter.getView(i, getChildAt(childIndex), this);
				if (mSelectorResId!=0) {
					item.setBackgroundResource(mSelectorResId);
				}
				item.setClickable(true);
				item.setOnClickListener(this);
			}
		}
		// Example: 5 items shown before (10 children), 3 now, so i ends at 3 and 10 - 6 = 4
		// children are removed starting at index 6.
		int needRemoveCount = count - i * 2;
		for (int j = 0; j < needRemoveCount; j++) {
			// The same index is removed each time because later children shift down after each
			// removal.
			removeViewAt(i * 2);
		}
	}

	private void insertDivider() {
		View item = new View(getContext());
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				mDividerHeight);
		item.setBackgroundDrawable(mDividerDrawable);
		addView(item, p);
	}
	
	public void setOnItemClickListener(OnItemClickListener l){
		this.mOnItemClickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// Only item views get this listener, so v always has an even index; child 4 gives
			// position 2. The id passed is the view's id, not an adapter item id.
			int i = indexOfChild(v) / 2;
			mOnItemClickListener.onItemClick(getAdapter(), v, i, v.getId());
		}
	}

	public interface OnItemClickListener {
		/**
		 * Callback method to be invoked when an item in this list has
		 * been clicked.
		 * 
		 * @param adapter
		 *            The adapter of this list.
		 * @param view
		 *            The view within the list that was clicked (this
		 *            will be a view provided by the adapter)
		 * @param position
		 *            The position of the view in the adapter.
		 * @param id
		 *            The id of the clicked view.
		 */
		void onItemClick(ListAdapter adapter, View view, int position, long id);
	}
	
	public class AdapterDataObserver extends DataSetObserver{

		@Override
		public void onChanged() {
			updateView();
		}

		/**
		 * Invalidation is ignored, so the current children stay on screen.
		 */
		@Override
		public void onInvalidated() {
		}
		
	}

}

/*
 * Lists categories, each with a name and a delete button. Tapping delete opens a confirmation
 * dialog, and that dialog's click is forwarded, together with the row's category, to an optional
 * Callback set by setCallback. With no callback set, the dialog still shows but the click does
 * nothing.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListArrayAdapter;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.List;

import unnamed.BaseViewHolder;

/**
 * 品类管理页面 - 列表适配器
 * 
 */
public class CategoryKindAdapter extends BaseListArrayAdapter<CategoryOutput> {

	public CategoryKindAdapter(Context context, int itemViewId, List<CategoryOutput> list) {
		super(context, itemViewId, list);
	}

	public interface Callback {
		public void onCategoryDelete(int status, CategoryOutput data);
	}

	/**
	 * May be null; it is checked each time a dialog button is pressed.
	 */
	private Callback callback;
	
	/**ListView ViewHolder，主要用于更新操作*/
	class CategoryKindViewHolder extends BaseViewHolder {
		private ImageButton deleteButton;
		private TextView nameText;

		public CategoryKindViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.cate_kind_text);
			deleteButton = (ImageButton) view.findViewById(R.id.cate_kind_delete);
		}

		/**
		 * 绑定品类到viewHolder
		 * 
		 * @param data
		 */
		public void bindCategory(final CategoryOutput data) {
			nameText.setText(data.getCategoryName());
			// A fresh listener is set on each bind, so a recycled row deletes the category it now
			// shows, not the one it showed before.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								// The dialog button code is passed through unchanged as status;
								// the callback decides which code means confirmed.
								callback.onCategoryDelete(which, data);
							}
						}
					};
					MessageUtils.showConfirmDialog(mContext, getString(R.string.zg_alert_delete_title), getString(R.string.order_kind_delete_confirm), listener);
				}
			});
		}
	}
	
	@Override
	protected BaseViewHolder view2Holder(View view) {
		// One holder per row view; bindView casts back to this type.
		return new CategoryKindViewHolder(view);
	}
	
	@Override
	protected void bindView(BaseViewHolder holder, CategoryOutput data) {
		((CategoryKindViewHolder) holder).bindCategory(data);
	}
	
	/** 设置删除回调 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}

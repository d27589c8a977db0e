/*
 * Binds product rows: a thumbnail, name, current price, struck-through original price, four badges
 * driven by "1" flags, and an operate button whose text and color follow the auction status.
 * BaseListAdapter creates an ItemHolder per row view through view2Holder and fills it through
 * bindView. A button tap hands the row's ItemOutput and its bind-time position to
 * IOrderItemOperatorListener, which must be set before any tap.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.business.IOrderItemOperatorListener;
import com.taobao.tongcheng.order.datalogic.ItemOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.CommonUtils;
import unnamed.ListItem;

public class OrderItemAdapter extends BaseListAdapter {
	
	private IOrderItemOperatorListener orderItemOperatorListener;

	public OrderItemAdapter(Activity context, int resource) {
		super(context, resource);
	}

	public OrderItemAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder holder, ListItem item) {
		final ItemOutput info = (ItemOutput) item.getData();
		ItemHolder fanHolder = (ItemHolder) holder;
        fanHolder.bindData(info);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new ItemHolder(view);
	}
	
	/**
	 * Looks up the row's child views once per row view; bindData refills them for each item the
	 * view shows.
	 */
	class ItemHolder extends BaseViewHolder {
		
		public ImageView pic;
		public TextView title;
		public ImageView fiveStar;
		public ImageView setFood;
		public ImageView newTag;
        public ImageView specialTag;
		public TextView priceNow;
		public TextView priceOriginal;
		public Button operateButton;

		public ItemHolder(View convertView) {
			super();
			pic = (ImageView) convertView.findViewById(R.id.order_frag_item_pic);
			title = (TextView) convertView.findViewById(R.id.order_frag_item_title);
			fiveStar = (ImageView) convertView.findViewById(R.id.order_frag_item_fivestar);
			setFood = (ImageView) convertView.findViewById(R.id.order_frag_item_set);
			newTag = (ImageView) convertView.findViewById(R.id.order_frag_item_new);
	        specialTag = (ImageView) convertView.findViewById(R.id.order_frag_item_special);
			priceNow = (TextView) convertView.findViewById(R.id.order_frag_item_price_now);
			priceOriginal = (TextView) convertView.findViewById(R.id.order_frag_item_price_ori);
			// Set once per row view, so the original price keeps its strike-through each time new
			// text is set.
			priceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	        operateButton = (Button) convertView.findViewById(R.id.order_item_shangxiajia);
		}

		public void bindData(final ItemOutput data) {
			// Captured at bind time so the click listener reports the position the row had when
			// bound.
			final int position = getCurrentPosition();
			
			//item pic
			
			if(data.getPicUrl() != null) {
        		// The URL is passed through CommonUtils.appendImageSize with 80 before loading;
        		// when setImageDrawable returns false the placeholder icon is shown instead.
        		String url = CommonUtils.appendImageSize(data.getPicUrl(), 80);
        		if(!setImageDrawable(url, pic)) {
        			pic.setImageResource(R.drawable.photo_default_icon);
        		}
			}
			else {
				pic.setImageResource(R.drawable.photo_default_icon);
			}
			
			//item title
			
			title.setText(data.getItemName());
			
			//item price now
            priceNow.setText(getString(R.string.money_cny_icon) + data.getItemPrice());
            //item price ori
            priceOriginal.setText(getString(R.string.money_cny_icon) + data.getOriPrice());
            
            // Each badge shows only when its flag, trimmed, equals "1": " 1" shows it, while
            // "true", "0" or null hide it.
            if(data.getIsRecommend() != null && data.getIsRecommend().trim().equals("1")) {
				fiveStar.setVisibility(View.VISIBLE);
			}
			else {
				fiveStar.setVisibility(View.GONE);
			}
			
			if(data.getIsSetFood() != null && data.getIsSetFood().trim().equals("1")) {
				setFood.setVisibility(View.VISIBLE);
			}
			else {
				setFood.setVisibility(View.GONE);
			}
			
			if(data.getIsNew() != null && data.getIsNew().trim().equals("1")) {
				newTag.setVisibility(View.VISIBLE);
			}
			else {
				newTag.setVisibility(View.GONE);
			}
			
			if(data.getIsSale() != null && data.getIsSale().trim().equals("1")) {
				specialTag.setVisibility(View.VISIBLE);
			}
			else {
				specialTag.setVisibility(View.GONE);
			}
			
			// Status 0 or 1 gets the gray zg_xiajia button; any other value, e.g. 2, gets the
			// green zg_shangjia button.
			if( (data.getAuctionStatus() == 0) || (1 == data.getAuctionStatus()) ) {
				operateButton.setText(getString(R.string.zg_xiajia));
				operateButton.setBackgroundResource(R.drawable.btn_common_operation_gray);
			}
			else {
				operateButton.setText(getString(R.string.zg_shangjia));
				operateButton.setBackgroundResource(R.drawable.btn_common_operation_green);
			}
			
			// Replaced on every bind, so the tap reports this row's data and the position captured
			// above.
			operateButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					orderItemOperatorListener.onOperateCallback(data, position);
				}
			});
			
        }
	}

	public IOrderItemOperatorListener getOrderItemOperatorListener() {
		return orderItemOperatorListener;
	}

	public void setOrderItemOperatorListener(IOrderItemOperatorListener orderItemOperatorListener) {
		this.orderItemOperatorListener = orderItemOperatorListener;
	}
}

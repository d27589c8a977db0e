/*
 * Binds each voucher row in a list: a checkbox for multi-selection across the whole list, a shelf
 * button, a category icon, and name, sales and stock texts. BaseListAdapter calls view2Holder to
 * wrap a row view in an EcouponHolder, and bindView to push that row's OrderEcouponOutput into it.
 * Selection is stored in the OrderEcouponOutput objects themselves, so the checkbox listener scans
 * getData() to report whether any row is still selected and how many are. Both listeners must be
 * set through the setters before the user taps, because the row callbacks call them directly.
 */
package com.taobao.tongcheng.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.BaseListAdapter;
import com.taobao.tongcheng.order.business.IOrderEcouponListener;
import com.taobao.tongcheng.order.business.IOrderEcouponOperatorListener;
import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ListItem;

public class OrderEcouponAdapter extends BaseListAdapter {

	/**
	 * Receives selection events: whether any row is selected, and the current selected count.
	 */
	private IOrderEcouponListener mEcouponListener;
	/**
	 * Receives shelf-button taps together with the tapped row's data and bind-time position.
	 */
	private IOrderEcouponOperatorListener mEcouponOperatorListener;

	public OrderEcouponAdapter(Activity context, int resource) {
		super(context, resource);
	}

	public OrderEcouponAdapter(Activity context, int resource, List<?> data) {
		super(context, resource, data);
	}

	@Override
	protected void bindView(BaseViewHolder holder, ListItem item) {
		final OrderEcouponOutput info = (OrderEcouponOutput) item.getData();
		EcouponHolder fanHolder = (EcouponHolder) holder;
        fanHolder.bindData(info);
	}

	@Override
	protected BaseViewHolder view2Holder(View view) {
		return new EcouponHolder(view);
	}
	
	/**
	 * Looks up the child views once per row view; bindData then refills them for whichever voucher
	 * the view shows now.
	 */
	class EcouponHolder extends BaseViewHolder {
		
		public ImageView image;
		public TextView title;
		public TextView sold;
		public TextView stock;
		public CheckBox checkBox;
		public Button button;

		public EcouponHolder(View convertView) {
			super();
			image = (ImageView) convertView.findViewById(R.id.frag_order_ecoupon_img);
	        title = (TextView) convertView.findViewById(R.id.frag_order_ecoupon_title);
	        sold = (TextView) convertView.findViewById(R.id.frag_order_ecoupon_sold);
	        stock = (TextView) convertView.findViewById(R.id.frag_order_ecoupon_stock);
	        checkBox = (CheckBox) convertView.findViewById(R.id.frag_order_ecoupon_checkbox);
		    button = (Button) convertView.findViewById(R.id.btn_ecoupon_shangxiajia);
		    // A focusable button inside a list row can keep the row itself from receiving clicks,
		    // so focus is turned off here.
		    button.setFocusable(false);
		}

		public void bindData(final OrderEcouponOutput data) {
			// Captured at bind time so the click listener below reports the position the row had
			// when it was bound.
			final int position = getCurrentPosition();
			
			// A new listener replaces the old one on every bind, so a reused row view never
			// updates the voucher it showed before.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking reports false only when no row in the list is still selected;
					// e.g. with rows A and B selected, unchecking A leaves B selected, so nothing
					// is reported.
					if(!isChecked) {
						data.setSelected(false);
						boolean f = false;
						for(Object obj : getData()) {
							ListItem item =(ListItem)obj; 
							// Inside the loop this name refers to each row's voucher, not the one
							// bound to this holder.
							OrderEcouponOutput data = (OrderEcouponOutput)item.getData();
							if(data.isSelected()){
								f = true;
								break;
							}
						}
						if(!f){
							mEcouponListener.onItemSelectedCallback(false);
						}
					}
					else {
						// Checking always reports true, whether or not other rows were already
						// selected.
						data.setSelected(true);
						mEcouponListener.onItemSelectedCallback(true);
					}
					
					// The count is recomputed from every row's own flag each time rather than
					// adjusted by one.
					int selectednum = 0;
					for(Object obj : getData()) {
						ListItem item =(ListItem)obj; 
						OrderEcouponOutput data = (OrderEcouponOutput)item.getData();
						if(data.isSelected()){
							selectednum++;
						}
					}
					mEcouponListener.onUpdateSelectedNumCallback(selectednum);
				}
			});
			// The listener is attached first, so if this call changes the checked state it also
			// runs the callback and reports the count again.
			checkBox.setChecked(data.isSelected());

			String status = data.getVoucherStatus();
			// An empty status shows the gray off-shelf action. "aftersale" and
			// "unsale" show the green on-shelf action. Every other value shows the gray off-shelf
			// action.
			if (!TextUtils.isEmpty(status)) {
				if ("aftersale".equals(status) || "unsale".equals(status)) {
					button.setText(getString(R.string.zg_shangjia));
					button.setBackgroundResource(R.drawable.btn_common_operation_green);
				}
				else if ("saleing".equals(status)) {
					button.setText(getString(R.string.zg_xiajia));
					button.setBackgroundResource(R.drawable.btn_common_operation_gray);
				}
				else {
					button.setText(getString(R.string.zg_xiajia));
					button.setBackgroundResource(R.drawable.btn_common_operation_gray);
				}
			}
			else {
				button.setText(getString(R.string.zg_xiajia));
				button.setBackgroundResource(R.drawable.btn_common_operation_gray);
			}
			
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mEcouponOperatorListener.onShangXiajiaEcouponCallback(data, position);
				}
			});
			
			// Empty hides the icon; "coupon" gets the cash icon; any other non-empty value gets
			// the exchange icon.
			String couponTag = data.getConferCategory();
			if (TextUtils.isEmpty(couponTag)) {
				image.setVisibility(View.GONE);
			}
			else if ("coupon".equals(couponTag)) {
				image.setVisibility(View.VISIBLE);
				image.setImageResource(R.drawable.order_icon_ecoupon_cash);
			}
			else {
				image.setVisibility(View.VISIBLE);
				image.setImageResource(R.drawable.order_icon_ecoupon_exchange);
			}
			
			if (TextUtils.isEmpty(data.getVoucherName())) {
				title.setText("");
			}
			else {
				title.setText(data.getVoucherName());
			}
			
			// A missing or non-positive count shows 0; e.g. a sold count of -2 shows 销量0 (sales
			// 0).
			if (data.getSoldNum() == null || Integer.valueOf(data.getSoldNum()).intValue() <= 0){ 
				sold.setText("销量" + 0);
			}
			else {
				sold.setText("销量" + data.getSoldNum());
			}
			
			// Same rule as sales: a missing or non-positive stock shows 剩余0 (remaining 0).
			if (data.getStock() == null || Integer.valueOf(data.getStock()).intValue() <= 0) {
				stock.setText("剩余" + 0);
			}
			else {
				stock.setText("剩余" + data.getStock());
			}
        }
		
	}
	
	public void setOrderEcouponListener(IOrderEcouponListener listener) {
		this.mEcouponListener = listener;
	}

	public void setOrderEcouponOperatorListener(IOrderEcouponOperatorListener listener) {
		this.mEcouponOperatorListener = listener;
	}
}

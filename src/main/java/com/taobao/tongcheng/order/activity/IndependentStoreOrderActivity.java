/*
 * Shows the details of one order. onCreate reads the order id from the intent and asks
 * OrderBusiness for the details, with this activity as the listener. onSuccess passes the
 * OrderDetailOutput to setupView, which fills the order-info, buyer and item LinearLayouts with
 * inflated key/value rows, adding each optional row only when its field is non-empty or positive.
 * It then reveals the scroll view. setupView also stores the buyer phone and the order number,
 * which onClick later uses to open the dialer or OrderDetailsActivity.
 */
package com.taobao.tongcheng.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.check.activity.OrderDetailsActivity;
import com.taobao.tongcheng.order.business.OrderBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.order.datalogic.ItemOutput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.StringUtils2;

@SuppressLint({})
public class IndependentStoreOrderActivity extends BaseActivity implements
		View.OnClickListener, IRemoteBusinessRequestListener {

	public static final String TAG = "IndependentStoreOrder";
	public static final String INTENT_ORDER_ID = "order_id";

	// Parsed from the "order_id" extra in onCreate and sent unchanged to OrderBusiness.getDetail.
	private long mOrderId;
	private OrderBusiness mBusiness;
	// Set in setupView, even to null or empty, and read by onClick to build the tel: URI.
	private String mBuyerPhone;
	// Filled from getTbOrderId on success; stays null until the details have loaded.
	private String mOrderNo;

	private ScrollView mSV;

	// Value of the "from" extra; onClick compares it with "check" to choose between finishing and
	// opening OrderDetailsActivity.
	private String fromFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_order_order_detail);

		showActionBar(getString(R.string.order_order_detail));

		fromFlag = getIntent().getStringExtra("from");

		mSV = (ScrollView) findViewById(R.id.order_order_sv);

		mBusiness = new OrderBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);

		// The extra must be a String holding a decimal long; otherwise the cast or Long.valueOf
		// throws, and a missing extra also ends in a NumberFormatException.
		mOrderId = Long.valueOf((String) getIntent().getSerializableExtra(
				INTENT_ORDER_ID));

		// The scroll view stays hidden until onSuccess has built the rows.
		getOrderDetail();
	}

	// The result arrives asynchronously through onSuccess or onError on this activity.
	private void getOrderDetail() {
		showLoading();
		mBusiness.getDetail(mOrderId);
	}

	// Rows are appended in a fixed order, so their order on screen follows the order of the blocks
	// below.
	private void setupView(OrderDetailOutput output) {

		LayoutInflater inflater = this.getLayoutInflater();
		LinearLayout layout = (LinearLayout) findViewById(R.id.order_order_info_ll);
		LinearLayout buyers = (LinearLayout) findViewById(R.id.order_order_buyer_ll);
		LinearLayout itemsLL = (LinearLayout) findViewById(R.id.order_order_items_ll);

		// 商家信息
		if (!TextUtils.isEmpty(output.getStoreName())) {
			View row = inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			keyView.setText(getString(R.string.order_storename));
			valueView.setText(output.getStoreName());
			addViewWithLine(layout, row);
		}

		// 应付
		Double ddOrderPrice = output.getDdOrderPrice();
		// A zero or negative amount hides the row. The value is the currency icon plus
		// Double.toString, so 12.0 shows as the icon followed by "12.0".
		if (ddOrderPrice > 0) {
			View row = inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			keyView.setText(getString(R.string.order_price_should_pay));
			valueView.setText(getString(R.string.money_cny_icon)
					+ ddOrderPrice);
			valueView.setTextColor(getResources().getColor(
					R.color.takeout_order_total_price_color));
			addViewWithLine(layout, row);
		}

		// 实付
		Double paidPrice = output.getPaidPrice();
		Double quanPrice = output.getQuanPrice();
		// The row appears if either amount is positive, and each half is hidden independently. For
		// example, paid 0 and coupon 5.0 hide the cash text and show only the coupon label, icon
		// and "5.0" in the divide view.
		if (paidPrice > 0 || quanPrice > 0) {
			View row = inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			TextView valueDivide = (TextView) row
					.findViewById(R.id.takeout_order_value_divide);
			keyView.setText(getString(R.string.order_price_real));
			if (paidPrice > 0) {
				valueView.setText(getString(R.string.order_pay_type_cash)
						+ getString(R.string.money_cny_icon) + paidPrice);
				valueView.setTextColor(getResources().getColor(
						R.color.takeout_order_total_price_color));
			} else {
				valueView.setVisibility(View.GONE);
			}
			if (quanPrice > 0) {
				valueDivide.setText(getString(R.string.order_pay_type_coupon)
						+ getString(R.string.money_cny_icon) + quanPrice);
				valueDivide.setTextColor(getResources().getColor(
						R.color.takeout_order_total_price_color));
				valueDivide.setVisibility(View.VISIBLE);
			} else {
				valueDivide.setVisibility(View.GONE);
			}
			addViewWithLine(layout, row);
		}

		// This row appears only when the status string equals "35". It uses a different layout
		// that has a visible arrow and registers this activity as its click listener.
		if ("35".equals(output.getStatus())) {
			View row = inflater.inflate(
					R.layout.app_activity_orderorder_info_tv, null);
			TextView key = (TextView) row.findViewById(R.id.order_order_key);
			TextView value = (TextView) row.findViewById(R.id.order_order_value);
			ImageView next = (ImageView) row.findViewById(R.id.order_order_next);
			key.setText(getString(R.string.order_methond_pay));
			value.setText(getString(R.string.pay_type_diandian));
			next.setVisibility(View.VISIBLE);
			row.setOnClickListener(this);
			addViewWithLine(layout, row);
		}

		// 付款时间
		if (StringUtils2.isNotEmpty(output.getPaidTime())) {
			View row = inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			keyView.setText(getString(R.string.trade_pay_time));
			// Any failure, such as a non-numeric string or a bad pattern from date_formate, leaves
			// the value empty instead of ending setupView. A valid value is read as epoch
			// milliseconds.
			try {
				if (output.getPaidTime() != null) {
					long millis = Long.valueOf(output.getPaidTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							getString(R.string.date_formate));
					valueView
							.setText(dateFormat.format((Long) (millis)));
				}
			} catch (Exception e) {
				valueView.setText("");
			}
			// Added without a separator, so no line follows the last order-info row.
			layout.addView(row);
		}

		// 买家
		if (!TextUtils.isEmpty(output.getBuyerNick())) {
			View row = inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			keyView.setText(getString(R.string.trade_buyer));
			valueView.setText(output.getBuyerNick());
			addViewWithLine(buyers, row);
		}

		// 支付宝
		if (!TextUtils.isEmpty(output.getBuyerAlipay())) {
			View row = inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			keyView.setText("支付宝账号");
			valueView.setText(output.getBuyerAlipay());
			addViewWithLine(buyers, row);
		}

		// 联系电话
		mBuyerPhone = output.getPhone();
		if (!TextUtils.isEmpty(mBuyerPhone)) {
			RelativeLayout row = (RelativeLayout) inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			ImageView seperator = (ImageView) row
					.findViewById(R.id.takeout_order_phone_seperator);
			TextView phoneIcon = (TextView) row
					.findViewById(R.id.takeout_order_phone_icon);
			keyView.setText(getString(R.string.trade_express_phone));
			valueView.setText(mBuyerPhone);
			seperator.setBackgroundResource(R.drawable.takeout_order_dash_line_vertical);
			phoneIcon.setBackgroundResource(R.drawable.ic_img_phone);
			phoneIcon.setVisibility(View.VISIBLE);
			seperator.setVisibility(View.VISIBLE);
			row.setOnClickListener(this);
			// 联系电话
			if (!TextUtils.isEmpty(output.getNote())) {
				addViewWithLine(buyers, row);
			} else {
				buyers.addView(row);
			}
		}

		// 买家留言
		if (!TextUtils.isEmpty(output.getNote())) {
			View row = inflater.inflate(
					R.layout.app_activity_storeorder_info_tv, null);
			TextView keyView = (TextView) row
					.findViewById(R.id.takeout_order_key);
			TextView valueView = (TextView) row
					.findViewById(R.id.takeout_order_value);
			keyView.setText(getString(R.string.trade_buyer_note));
			valueView.setText(output.getNote());
			// The note is always the last buyer row, so it is added without a separator.
			buyers.addView(row);
		}

		ArrayList<ItemOutput> items = output.getItems();
		// 消费列表
		if (items != null && items.size() > 0) {
			// last becomes the 1-based position of the final item with a title. For titles [A, "",
			// B, ""], last is 3.
			int index = 0;
			int last = 0;
			for (int i = 0; i < items.size(); i++) {
				if (!TextUtils.isEmpty(items.get(i).getTitle())) {
					last = i + 1;
				}
			}
			for (ItemOutput item : items) {
				// index counts every item, including untitled ones that are skipped. In the
				// example, A (index 1 < 3) gets a dashed line and B (index 3) gets the solid line.
				++index;
				if (!TextUtils.isEmpty(item.getTitle())) {

					LinearLayout itemRow = (LinearLayout) inflater.inflate(
							R.layout.takeout_activity_order_item_list, null);
					TextView name = (TextView) itemRow
							.findViewById(R.id.takeout_order_detail_item_name);
					TextView count = (TextView) itemRow
							.findViewById(R.id.takeout_order_detail_item_count);
					TextView price = (TextView) itemRow
							.findViewById(R.id.takeout_order_detail_item_price);
					name.setText(item.getTitle());
					count.setText(item.getNum() + getString(R.string.trade_order_count));
					// Uses the moneytype string as its prefix, not the money_cny_icon used by the
					// order-info rows.
					price.setText(getString(R.string.moneytype) + item.getDisPrice());
					// index is 1-based: dashed line between items, solid line after the last one
					if (index < last) {
						addViewWithDashLine(itemsLL, itemRow);
					} else {
						addViewWithLine(itemsLL, itemRow);
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		// Every finish call, including the one in onClick, goes through the base class's
		// finish(boolean) overload with true.
		super.finish(true);
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void onError(RemoteBusiness mBaseBusiness, Object arg1, int arg2,
			ApiID mApiID, MtopResponse mApiResult) {
		// A session error queues the request for retryRequest after the relogin. Otherwise loading
		// is hidden and the error is shown.
		responseErrorHandle(mApiResult, mBaseBusiness, false);
	}

	@Override
	public void onSuccess(RemoteBusiness mBaseBusiness,
			final Object requstObj, int requstCode, Object resultObj) {
		OrderDetailOutput output = (OrderDetailOutput) resultObj;
		// A null result changes nothing: the loading indicator stays and the scroll view stays
		// hidden.
		if (output != null) {
			mOrderNo = output.getTbOrderId();
			setupView(output);
			hideLoading();
			mSV.setVisibility(View.VISIBLE);
		}
	}

	// 在view的下方加一条线
	protected void addViewWithLine(ViewGroup viewTop, View view) {
		// Nothing is added if either view is null. The line is a 1-pixel, full-width TextView
		// painted with the solid-line colour, and its LinearLayout params assume the parent is a
		// LinearLayout.
		if (viewTop != null && view != null) {
			viewTop.addView(view);
			TextView lineView = new TextView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lineView.setLayoutParams(layoutParams);
			lineView.setBackgroundResource(R.color.takeout_order_solid_line_color);
			viewTop.addView(lineView);
		}
	}

	// 在view的下方加一条虚线
	protected void addViewWithDashLine(ViewGroup viewTop, View view) {
		// Like addViewWithLine, but the dash drawable is inset on the left and right by
		// default_listview_padding, converted to whole pixels.
		if (viewTop != null && view != null) {
			viewTop.addView(view);
			TextView lineView = new TextView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			int marg = (int) getResources().getDimension(
					R.dimen.default_listview_padding);
			layoutParams.setMargins(marg, 0, marg, 0);
			lineView.setLayoutParams(layoutParams);
			lineView.setBackgroundResource(R.drawable.dash_line);
			viewTop.addView(lineView);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; any other id is ignored.
		switch (v.getId()) {
		case R.id.order_order_status_rl:
			// With "check" the activity just closes. Otherwise a new OrderDetailsActivity receives
			// mOrderNo, which is null if the details never loaded.
			if ("check".equals(fromFlag)) {
				finish();
			} else {
				Intent mIntent = new Intent(this, OrderDetailsActivity.class);
				mIntent.putExtra("orderNo", mOrderNo);
				mIntent.putExtra("from", "order");
				startActivity(mIntent);
			}
			break;
		case R.id.takeout_order_phone_ll:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Uri uri = Uri.parse("tel:" + mBuyerPhone);
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			break;

		default:
			break;
		}
	}

}

/*
 * Shows one order's details. onCreate reads the "orderid" extra, builds the views and asks
 * OrderBusiness for the detail; onSuccess stores the returned OrderDetailOutput and fills the
 * screen. Orders whose reserveOrderId is above zero go through bindReverseData and all others
 * through bindData. Both append key/value rows through setupData and finish with setupItemList,
 * which lists the titled items and a total row. The print menu item turns the stored order into a
 * receipt once it has arrived, and logs an analytics event whether or not it could print.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.business.OrderBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.order.datalogic.ItemOutput;
import com.taobao.tongcheng.printer.Printer;
import com.taobao.tongcheng.util.MessageUtils;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.LogUtils;
import unnamed.OrderDetailReceipt;
import unnamed.DateUtil;
import unnamed.PhoneUtil;

/**
 * 订单详情
 *
 */
public class OrderOrderDetailActivity extends BaseActivity implements IRemoteBusinessRequestListener {
	public static final String TAG = "OrderOrderDetail";
	private TextView mTableInfo;//桌号信息
	private RelativeLayout mTableInfoRL;//桌号信息
	/**
	 * Order id taken from the "orderid" extra. It is parsed to a long for the request, becoming 0
	 * if it is not numeric, and is logged under both id keys when printing fails.
	 */
	private String mOrderNo;//订単id
	
	private TextView buyerNick;//客户名称
	private TextView buyerPhone;//客户联系电话
	private RelativeLayout phoneIcon;//打电话图标
	
	private RelativeLayout buyerNickRL;//客户名称
	private RelativeLayout buyerPhoneRL;//客户联系电话
	
	private OrderBusiness mBusiness;
	/**
	 * Null until onSuccess receives data. printOrder uses it to tell whether the order has loaded,
	 * and the bind methods and click listeners read from it.
	 */
	private OrderDetailOutput orderDetailOutput;
	
	@Override
	public String getPageName() {
		return TAG;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_order_detail);
		showActionBar(getString(R.string.order_order_detail));
		
		// Without an intent, or with a missing or empty "orderid", no view is set up and no
		// request is sent; only the parameter error is shown.
		if(getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			try {
				if(!TextUtils.isEmpty(getIntent().getStringExtra("orderid"))) {
					mOrderNo = getIntent().getStringExtra("orderid");
					// initView runs before initData so the view fields are assigned before any
					// response can be bound to them.
					initView();
					initData();
				} else {
					showError(getString(R.string.zg_param_error));
				}
			} catch (Exception e) {
				LogUtils.log(TAG, e.getMessage());
				showError(getString(R.string.zg_param_error));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the listener before dropping mBusiness stops the business object from keeping
		// this activity as its listener.
		if(mBusiness != null) {
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}
		if(orderDetailOutput != null) {
			orderDetailOutput = null;
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		//初始化动画层
		initMaskLayout();
		//显示动画层
		showLoading();
		
		mTableInfoRL = (RelativeLayout) findViewById(R.id.order_tableinfo_rl);
		mTableInfo = (TextView)findViewById(R.id.common_top_banner);
		buyerNick = (TextView)findViewById(R.id.order_cash_buyer_nick);
		buyerPhone = (TextView)findViewById(R.id.order_cash_buyer_phone);
		phoneIcon = (RelativeLayout)findViewById(R.id.takeout_refund_phone_rl);
		buyerNickRL = (RelativeLayout)findViewById(R.id.order_cash_buyer_nick_rl);
		buyerPhoneRL = (RelativeLayout)findViewById(R.id.order_cash_buyer_phone_rl);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mBusiness = new OrderBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		// Registers one pending request for the single getDetail call below; onSuccess marks it
		// finished through requestFinished.
		initRequestCount(1);
		// A non-numeric id is requested as 0; for example, "abc" asks for order 0.
		mBusiness.getDetail(NumberUtils.toLong(mOrderNo, 0));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zg_print, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_print:
			printOrder();
			break;
		default:
			break;
		}
		// The superclass result is returned for every item, including print.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 打印订单
	 */
	private void printOrder() {
		// Printing needs the loaded order. Before onSuccess has run, only a toast is shown and a
		// failure event is logged.
		if (orderDetailOutput != null) {
			OrderDetailOutput orderOutput = orderDetailOutput;
			OrderDetailReceipt printTpl = new OrderDetailReceipt();
			Printer printer = new Printer(TaoCouponApplication.context);
			// OrderDetailReceipt builds the receipt text from the whole order, and a new Printer
			// on the application context prints it.
			printer.print(printTpl.buildString(orderOutput));

			Properties p = new Properties();
			// Properties is a Hashtable, which rejects null values, so each id is added only when
			// it is present.
			if (orderDetailOutput.getDdOrderId() != null) {
				p.put("ddOrderId", orderDetailOutput.getDdOrderId());
			}
			if (orderDetailOutput.getReserveOrderId() != null) {
				p.put("reserveOrderId", orderDetailOutput.getReserveOrderId());
			}
			// isAutoPrint is 0 because printOrder is reached only from the menu item; success is 1
			// here and 0 in the branch below.
			p.put("isAutoPrint", 0);
			p.put("success", 1);
			TBS.Ext.commitEvent(getPageName(), p);
		} else {
			MessageUtils.showToast(getString(R.string.data_loading_hint));

			Properties p = new Properties();
			// Without the loaded order, the id from the intent is logged under both id keys,
			// together with an error message.
			if (mOrderNo != null) {
				p.put("ddOrderId", mOrderNo);
				p.put("reserveOrderId", mOrderNo);
			}
			p.put("isAutoPrint", 0);
			p.put("success", 0);
			p.put("errorMsg", getString(R.string.print_error_msg));
			TBS.Ext.commitEvent(getPageName(), p);
		}
	}
	
	
	/**
	 * 兼容订位，数据绑定
	 */
	private void bindReverseData() {
		// Fills the screen for a reservation order, mostly from getReserveResult(). Info rows are
		// appended in this order: sequence number, store, arrival time, seat, paid amount, note.
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout mOrderInfoLL = (LinearLayout)findViewById(R.id.order_order_info_ll);
		LinearLayout mItemsLL = (LinearLayout)findViewById(R.id.order_order_items_ll);
		//桌号
		if (TextUtils.isEmpty(orderDetailOutput.getReserveResult().getNumOfStore())) {
			mTableInfo.setText("");
			mTableInfoRL.setVisibility(View.GONE);
		} else {
			// Unlike bindData, the store number is shown as it is, without the table-number prefix
			// and suffix.
			mTableInfo.setText(orderDetailOutput.getReserveResult().getNumOfStore());
			mTableInfoRL.setVisibility(View.VISIBLE);
		}	
		//订单编号
		setupData(orderDetailOutput.getSeqNumber(), inflater, mOrderInfoLL, R.string.order_seqNum);
		
		//商户名称
		String storeName = orderDetailOutput.getStoreName();
		setupData(storeName, inflater, mOrderInfoLL, R.string.order_storename);
		
		//到店时间
		String reserveTime = DateUtil.formatChineseMonthDayFromString(orderDetailOutput.getReserveResult().getReserveTime());
		// setupData leaves the row out when the formatted arrival time is empty.
		setupData(reserveTime, inflater, mOrderInfoLL, R.string.arrive_time);
		
		//席位信息
		String auctionName = orderDetailOutput.getReserveResult().getAuctionName();
		setupData(auctionName, inflater, mOrderInfoLL, R.string.seat_info2);

		//订位已付金额（单位为分）
		String moneyString = orderDetailOutput.getReserveResult().getMoney();
		// The note is read early because whether it is present decides the divider under the money
		// row.
		String note = orderDetailOutput.getReserveResult().getUserMemo();
		// If there is no amount, the whole paid-money row is skipped.
		if (!TextUtils.isEmpty(moneyString)) {
			DecimalFormat df = new DecimalFormat("0.##"); // 价格
			View mLL = inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
			TextView keyTV = (TextView) mLL.findViewById(R.id.takeout_order_key);
			TextView valueTV = (TextView) mLL.findViewById(R.id.takeout_order_value);
			TextView otherTV = (TextView) mLL.findViewById(R.id.takeout_order_other);
			otherTV.setVisibility(View.VISIBLE);
			
			keyTV.setText(getString(R.string.reserve_paid_money));
			// The amount is in fen: "12550" divided by 100 is 125.5, and "0.##" prints it as
			// "125.5". A non-numeric string counts as 0.
			valueTV.setText(new StringBuffer(getString(R.string.moneytype)).append(df.format(NumberUtils.toDouble(moneyString, 0) / 100)).toString());
			valueTV.setTextColor(getResources().getColor(R.color.orange));
			String status = orderDetailOutput.getReserveResult().getStatus();
			// Only status "21" shows the used label; any other value, or none, shows unused.
			if (!TextUtils.isEmpty(status) && "21".equals(status)) {
				otherTV.setText(getString(R.string.used));
			} else {
				otherTV.setText(getString(R.string.unused));
			}
			//设置分割线
			if (!TextUtils.isEmpty(note)) {
				addViewWithLine(mOrderInfoLL, mLL);
			} else {
				mOrderInfoLL.addView(mLL);
			}
		}
		
		//买家留言
		setupData(note, inflater, mOrderInfoLL, R.string.trade_buyer_note);
		
		//客户信息
		if(TextUtils.isEmpty(orderDetailOutput.getReserveResult().getUserName())){
			buyerNick.setText("");
			buyerNickRL.setVisibility(View.GONE);
		}else{
			buyerNick.setText(orderDetailOutput.getReserveResult().getUserName());
			buyerNickRL.setVisibility(View.VISIBLE);
		}

		if(TextUtils.isEmpty(orderDetailOutput.getReserveResult().getUserTelephone())){
			buyerPhone.setText("");
			buyerPhoneRL.setVisibility(View.GONE);
			phoneIcon.setVisibility(View.GONE);
		}else{
			buyerPhone.setText(orderDetailOutput.getReserveResult().getUserTelephone());
			buyerPhoneRL.setVisibility(View.VISIBLE);
			phoneIcon.setVisibility(View.VISIBLE);
			phoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The phone number is read again from orderDetailOutput at click time, not
					// captured when the listener is set.
					PhoneUtil.dialPhone(OrderOrderDetailActivity.this, orderDetailOutput.getReserveResult().getUserTelephone());
				}
			});
		}
		
		// Items and the total row are built by the same setupItemList used in bindData.
		ArrayList<ItemOutput> itemList = orderDetailOutput.getItems();
		//绑定商品数据
		setupItemList(orderDetailOutput, inflater, mItemsLL, itemList);
	}
	
	
	/**
	 * 绑定数据
	 */
	private void bindData() {
		// Fills the screen for a non-reservation order directly from OrderDetailOutput. Rows are
		// added in this order: sequence number, store, order time, paid time, real price, pay
		// status, note.
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout mOrderInfoLL = (LinearLayout)findViewById(R.id.order_order_info_ll);
		LinearLayout mItemsLL = (LinearLayout)findViewById(R.id.order_order_items_ll);
		String buyerMsg;
		if (TextUtils.isEmpty(orderDetailOutput.getTableinfo())) {
			mTableInfo.setText("");
			mTableInfoRL.setVisibility(View.GONE);
		} else {
			// The table info is wrapped in the prefix and suffix strings; for example, "8" becomes
			// the prefix, then "8", then the suffix.
			mTableInfo.setText(getString(R.string.order_table_num) + orderDetailOutput.getTableinfo() + getString(R.string.table_num));
			mTableInfoRL.setVisibility(View.VISIBLE);
		}	
		//订单编号
		setupData(orderDetailOutput.getSeqNumber(), inflater, mOrderInfoLL, R.string.order_seqNum);
		
		//商户名称
		setupData(orderDetailOutput.getStoreName(), inflater, mOrderInfoLL, R.string.order_storename);
		//下单时间
		String consumeTime = orderDetailOutput.getConsumeTime();
		try {
			// An empty or non-numeric time parses to 0 and is left empty, so the row is hidden.
			// toLong does not throw, so the catch is rarely
			// reached.
			long consumeTimeL = NumberUtils.toLong(consumeTime, 0L);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			// The value is epoch milliseconds wrapped in a Timestamp and printed with the
			// "yyyy-MM-dd HH:mm" pattern.
			consumeTime = consumeTimeL == 0L ? "" : formatter.format(new Timestamp(consumeTimeL));
		} catch (Exception e) {
			consumeTime = "";
		}
		setupData(consumeTime, inflater, mOrderInfoLL, R.string.order_createtime);
		//付款时间
		String paidTime = orderDetailOutput.getPaidTime();
		if(TextUtils.isEmpty(paidTime)){
			paidTime = "";
		}else{
			try {
				// paidTime is in milliseconds and is divided by 1000 to give seconds for DateUtil;
				// for example, "1500000000000" becomes 1500000000. Non-numeric text becomes 0
				// before formatting.
				paidTime = DateUtil.formatEpochSeconds(Long.valueOf(NumberUtils.toLong(paidTime, 0L) / 1000L));
			} catch (Exception e) {
				paidTime = "";
			}
		}
		setupData(paidTime, inflater, mOrderInfoLL, R.string.order_paidtime);
		// 实付款用来做判断，判断是否支付了（实付款金额>0）
		if (NumberUtils.toInt(orderDetailOutput.getStatus(), 0) == 35 && orderDetailOutput.getDdOrderPrice() > 0) {
			View mLL = inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
			TextView keyTV = (TextView) mLL.findViewById(R.id.takeout_order_key);
			TextView valueTV = (TextView) mLL.findViewById(R.id.takeout_order_value);
			keyTV.setText(getString(R.string.order_real_price));
			valueTV.setText(String.valueOf(getString(R.string.money_cny_icon) + orderDetailOutput.getDdOrderPrice()));
			addViewWithLine(mOrderInfoLL, mLL);
		}
		// 支付状态
		if (NumberUtils.toInt(orderDetailOutput.getStatus(), 0) == 35 && NumberUtils.toLong(orderDetailOutput.getTbOrderId(), 0) > 0) {
			View mLL = inflater.inflate(R.layout.app_activity_order_order_pay_status_tv, null);
			TextView orderkeyTV = (TextView) mLL.findViewById(R.id.order_order_key);
			TextView ordervalueTV = (TextView) mLL.findViewById(R.id.order_order_payed_value);
			ImageView arrowImageView = (ImageView) mLL.findViewById(R.id.order_order_next);
			orderkeyTV.setText(getString(R.string.order_pay_status));
			ordervalueTV.setText(getString(R.string.order_payed));
			ordervalueTV.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.VISIBLE);
			mLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入详情
					Intent statusIntent= new Intent(OrderOrderDetailActivity.this,OrderCashMenuActivity.class);
					// The tbOrderId is passed under the same "orderid" key that this screen reads.
					statusIntent.putExtra("orderid", orderDetailOutput.getTbOrderId());
					startActivity(statusIntent);
				}
			});
			addViewWithLine(mOrderInfoLL, mLL);
		}else{
			// The unpaid row uses the same layout but fills its unpaid value view, with no arrow
			// and no click handler.
			View mUnpayedLL = inflater.inflate(R.layout.app_activity_order_order_pay_status_tv, null);
			TextView keyTV = (TextView) mUnpayedLL.findViewById(R.id.order_order_key);
			TextView valueTV = (TextView) mUnpayedLL.findViewById(R.id.order_order_unpayed_value);
			keyTV.setText(getString(R.string.order_pay_status));
			valueTV.setText(getString(R.string.order_unpayed));
			valueTV.setVisibility(View.VISIBLE);
			
			addViewWithLine(mOrderInfoLL, mUnpayedLL);
		}
		
		//买家留言 订单备注
		buyerMsg = orderDetailOutput.getNote();
		setupData(buyerMsg, inflater, mOrderInfoLL, R.string.trade_buyer_note);
		
		if(TextUtils.isEmpty(orderDetailOutput.getBuyerNick())){
			buyerNick.setText("");
			buyerNickRL.setVisibility(View.GONE);
		}else{
			buyerNick.setText(orderDetailOutput.getBuyerNick());
			buyerNickRL.setVisibility(View.VISIBLE);
		}

		if(TextUtils.isEmpty(orderDetailOutput.getPhone())){
			buyerPhone.setText("");
			buyerPhoneRL.setVisibility(View.GONE);
			phoneIcon.setVisibility(View.GONE);
		}else{
			buyerPhone.setText(orderDetailOutput.getPhone());
			buyerPhoneRL.setVisibility(View.VISIBLE);
			phoneIcon.setVisibility(View.VISIBLE);
			phoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhoneUtil.dialPhone(OrderOrderDetailActivity.this, orderDetailOutput.getPhone());
				}
			});
		}
		
		ArrayList<ItemOutput> itemList = orderDetailOutput.getItems();
		//绑定商品数据
		setupItemList(orderDetailOutput, inflater, mItemsLL, itemList);
	}
	
	/**
	 * 绑定商品数据
	 */
	private void setupItemList(OrderDetailOutput output, LayoutInflater inflater, LinearLayout mItemsLL, ArrayList<ItemOutput> itemList) {
		// Nothing is added, not even the total row, when the list is null or empty.
		if(itemList != null && itemList.size() > 0) {
			// Sum of discounted price times quantity over the titled items. It becomes the total
			// unless the order is a reservation.
			double totalPrice = 0f;//总价
			int itemIndex = 0;
			int lastIndex = 0;
			// First pass: lastIndex ends as the 1-based position of the last titled item; for
			// example, titles [A, "", B, ""] give 3.
			for (int i = 0; i < itemList.size(); i++) {
				if (!TextUtils.isEmpty(itemList.get(i).getTitle())) {
					lastIndex = i + 1;
				}
			}
			DecimalFormat df = new DecimalFormat("0.##"); //价格
			
			for (ItemOutput orderItem : itemList) {
				// Items with an empty title are skipped but still counted; lastIndex is the
				// position of the last titled item, so the last row shown gets the solid line.
				itemIndex++;
				if(!TextUtils.isEmpty(orderItem.getTitle())){
					RelativeLayout mItemsRL = (RelativeLayout) inflater.inflate(R.layout.app_activity_order_item_list, null);
					TextView nameTV = (TextView) mItemsRL.findViewById(R.id.takeout_order_detail_item_name); //商品名字
					TextView countTV = (TextView) mItemsRL.findViewById(R.id.takeout_order_detail_item_count); //商品数量
					TextView priceTV = (TextView) mItemsRL.findViewById(R.id.takeout_order_detail_item_price); //商品价格
					
					nameTV.setText(orderItem.getTitle());
					countTV.setText(orderItem.getNum() + getString(R.string.trade_order_count));
					// Price and quantity parse to 0 when they are not numeric, so such items add
					// 0. For example, "12.5" times "2" gives 25, shown as "25".
					Double price = NumberUtils.toDouble(orderItem.getDisPrice(), 0) * NumberUtils.toDouble(orderItem.getNum(), 0);
					totalPrice += price;
					priceTV.setText(getString(R.string.moneytype) + df.format(price));
					
					// With [A, "", B, ""] and lastIndex 3, A at index 1 gets a dashed line and B
					// at index 3 gets the solid line.
					if(itemIndex < lastIndex) {
						addViewWithDashLine(mItemsLL, mItemsRL);
					} else {
						addViewWithLine(mItemsLL, mItemsRL);
					}
				}
			}
			
			LinearLayout mTotalRL = (LinearLayout) inflater.inflate(R.layout.takeout_activity_order_total, null);
			TextView nameTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_detail_item_name); //商品名字
			TextView countTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_detail_item_count); //商品数量
			TextView priceTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_detail_item_price); //商品价格
			TextView totalDiscountTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_total_discount); //合计折扣
			nameTV.setText(getString(R.string.order_totalprice));
			// The count comes from output.getItemNum(), not from the number of rows shown.
			countTV.setText(output.getItemNum() + getString(R.string.trade_order_count));
			
			// Reservation orders show output.getPrice() as the total; other orders show the sum
			// built above.
			if (orderDetailOutput.getReserveOrderId() > 0) {
				priceTV.setText(getString(R.string.moneytype) + df.format(output.getPrice()));
			} else {
				priceTV.setText(getString(R.string.moneytype) + df.format(totalPrice));
			}
			priceTV.setTextColor(getResources().getColor(R.color.orange));
			totalDiscountTV.setVisibility(View.GONE); //不显示

			// The total row is added last, without a divider.
			mItemsLL.addView(mTotalRL);
		}
	}
	
	/**
	 * 通用绑定数据
	 * @param getDOValue:绑定数据
	 * @param textId：关键字ID
	 */
	private void setupData(String getDOValue, LayoutInflater inflater, LinearLayout mInfoLL, int textId) {
		// For a blank value the row is inflated and hidden but never attached, so an empty field
		// leaves the info list unchanged.
		View mLL = inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
        if(TextUtils.isEmpty(getDOValue)) {
        	mLL.setVisibility(View.GONE);
        } else {
            TextView keyTV = (TextView) mLL.findViewById(R.id.takeout_order_key);
            TextView valueTV = (TextView) mLL.findViewById(R.id.takeout_order_value);
            keyTV.setText(getString(textId));
            valueTV.setText(getDOValue);
            addViewWithLine(mInfoLL, mLL);
        }
	}
	
	@Override
	public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
		// Failures go to the base class's responseErrorHandle, and no data is bound.
		responseErrorHandle(apiResult, business, false);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
		// Finishes the counted request and hides the loading layer before binding.
		requestFinished();
		hideRequestLoading();

		if (data == null) {
			showEmptyError(business);
		} else {
			orderDetailOutput = (OrderDetailOutput)data;
			// 订位特殊处理
			if(orderDetailOutput.getReserveOrderId()>0){
				bindReverseData();
			}else{
				bindData();
			}
		}
	}
	
}

/*
 * Shows one reservation order to the merchant, lets them print it and refund its deposit. onCreate
 * reads the shop id, order id and optional store name from the intent, resolves the views and
 * sends one detail request through OrderReserveBusiness, with this activity as listener. onSuccess
 * dispatches on the request type: a detail result is kept in mReserveDetailOutput and rendered by
 * bindData, while a refund result shows a toast and closes the page on success. The stored detail
 * object is shared by printing, dialing and refunding, so each of these acts on whatever the last
 * detail response held.
 */
package com.taobao.tongcheng.order.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.business.OrderReserveBusiness;
import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;
import com.taobao.tongcheng.order.datalogic.OrderReserveOrderItemOutput;
import com.taobao.tongcheng.order.datalogic.OrderReverseRefundOutput;
import com.taobao.tongcheng.printer.Printer;
import com.taobao.tongcheng.util.MessageUtils;

import java.text.DecimalFormat;
import java.util.Properties;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.DateUtil;
import unnamed.LogUtils;
import unnamed.PhoneUtil;
import unnamed.ReserveDetailPrintTemplate;

/**
 * 预订订单详情
 */
public class OrderReserveDetailActivity extends BaseActivity implements IRemoteBusinessRequestListener {
	
	/**
	 * Used only as the log tag when reading the intent extras throws.
	 */
	private static final String TAG = "OrderReserveDetail";
	
	/**
	 * Created in initData; onDestroy clears its listener before dropping it, so it no longer holds
	 * this activity.
	 */
	private OrderReserveBusiness mBusiness;
	/**
	 * Null until a detail request succeeds; printOrder treats null as still loading.
	 */
	private OrderReserveDetailOutput mReserveDetailOutput;
	/**
	 * Holds the refund response, which counts as success only when getIsSuccess() is 1.
	 */
	private OrderReverseRefundOutput mReserveRefundOutput;
	private RelativeLayout mNumOfStoreRL;
	private TextView mNumOfStore;
	private TextView vSeatInfo;
	private TextView mLocalStoreNameTV;//门店
	private TextView vArriveTime;//到店时间
	private TextView vUsedPrice;
	private TextView vUsedState;//（已预约）
	private TextView mRefundRestTimeTV;//退款剩余时间（无内容时隐藏）
	private TextView vUseTime;
	private TextView mItemTitle;
	private LinearLayout mItemsLL;
	private TextView vLeaveWord;//留言
	private TextView buyerNick;
	private TextView buyerPhone;
	/**
	 * Kept as a string from the intent and parsed to a long only when the request is sent.
	 */
	private String orderId;
	/**
	 * Optional extra that may be null; printing replaces a missing name with "-", and bindData
	 * hides the store row when it is empty.
	 */
	private String mLocalStoreName;
	private String mLocalStoreId;
    private RelativeLayout mRefundBtnLL;
    private RelativeLayout phoneIconRL;
    private RelativeLayout buyerNickRL;
    private RelativeLayout buyerPhoneRL;
    
    private Button mRefundBtn;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_reserve_detail);
		showActionBar(getString(R.string.reserve_detail_title));
		if (getIntent() == null) {
			showError(getString(R.string.zg_param_error));
		} else {
			try {
				// Both shopid and orderid must be non-empty. If not, an error is shown and neither
				// initView nor initData runs, so no request is sent.
				if(TextUtils.isEmpty(getIntent().getStringExtra("shopid")) || TextUtils.isEmpty(getIntent().getStringExtra("orderid"))){
					showError(getString(R.string.zg_param_error));
					return;
				}
				mLocalStoreName = getIntent().getStringExtra("localStoreName");
				mLocalStoreId = getIntent().getStringExtra("shopid");
				orderId = getIntent().getStringExtra("orderid");
			}catch (Exception e){
				LogUtils.logError(TAG,e.getMessage());
				showError(getString(R.string.zg_param_error));
				return;
			}
			// Views are resolved before the request is sent, because bindData writes into these
			// fields when the response arrives.
			initView();
			initData();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated print item is handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.zg_print, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Only the print item has an action here; every item is still passed on to super.
		switch (item.getItemId()) {
		case R.id.menu_print:
			printOrder();
		    break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * With no detail loaded, this shows a loading toast and logs a failed manual print (success 0
	 * plus an error message). Otherwise it writes the shop name into the shared detail object,
	 * builds the text with the template, sends it to the printer and logs the order ids that are
	 * present.
	 */
	private void printOrder() {
		if (mReserveDetailOutput != null) {
			if (mLocalStoreName == null) {
				mReserveDetailOutput.setShopName("-");
			} else {
				mReserveDetailOutput.setShopName(mLocalStoreName);
			}
			ReserveDetailPrintTemplate printTpl = new ReserveDetailPrintTemplate();
			Printer printer = new Printer(TaoCouponApplication.context);
			printer.print(printTpl.buildString(mReserveDetailOutput));
			Properties p = new Properties();
			if(mReserveDetailOutput.getTaobaoOrderId()!=null){
				p.put("taobaoOrderId", mReserveDetailOutput.getTaobaoOrderId());
			}
			if(mReserveDetailOutput.getId()!=null){
				p.put("reserveOrderId", mReserveDetailOutput.getId());
			}
			// isAutoPrint 0 marks a print started from the menu; success 1 is recorded as soon as
			// print() returns.
			p.put("isAutoPrint", 0);
			p.put("success", 1);
			TBS.Ext.commitEvent(getPageName(), p);
		} else {
			MessageUtils.showToast(getString(R.string.data_loading_hint));
			Properties p = new Properties();
			p.put("isAutoPrint", 0);
			p.put("success", 0);
			p.put("errorMsg", getString(R.string.print_error_msg));
			TBS.Ext.commitEvent(getPageName(), p);
		}
	}

	private void initView() {
		initMaskLayout();
		// The loading state shown here is cleared by hideRequestLoading in onSuccess.
		showLoading();
		mNumOfStoreRL = (RelativeLayout) findViewById(R.id.order_tableinfo_rl);
		mNumOfStore = (TextView) findViewById(R.id.common_top_banner);
		vSeatInfo = (TextView) findViewById(R.id.seatInfo);
		mLocalStoreNameTV = (TextView) findViewById(R.id.localstoreName);
		vArriveTime = (TextView) findViewById(R.id.arriveTime);
		vUsedPrice = (TextView) findViewById(R.id.usedPrice);
		vUsedState = (TextView) findViewById(R.id.usedState);
		vLeaveWord = (TextView) findViewById(R.id.leaveWord);
		vUseTime = (TextView) findViewById(R.id.useTime);
		mItemTitle = (TextView) findViewById(R.id.order_reserve_item_tv);
		mItemsLL = (LinearLayout) findViewById(R.id.order_reverse_items_ll);
		mRefundRestTimeTV = (TextView) findViewById(R.id.refundresttime);
		mRefundBtnLL = (RelativeLayout)findViewById(R.id.order_reverse_refund_rl);
		mRefundBtn = (Button) findViewById(R.id.btn_common_operation_bar);
		buyerNick = (TextView)findViewById(R.id.order_cash_buyer_nick);
		buyerPhone = (TextView)findViewById(R.id.order_cash_buyer_phone);
		phoneIconRL = (RelativeLayout)findViewById(R.id.takeout_refund_phone_rl);
		buyerNickRL = (RelativeLayout)findViewById(R.id.order_cash_buyer_nick_rl);
		buyerPhoneRL = (RelativeLayout)findViewById(R.id.order_cash_buyer_phone_rl);
	}

	private void initData() {
		mBusiness = new OrderReserveBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		// Counts one outstanding request, which pairs with requestFinished() in onSuccess.
		initRequestCount(1);
		// An order id that is not a valid long becomes 0 through the NumberUtils default, because
		// onCreate rejects only empty strings; for example, "abc" is sent as 0.
		mBusiness.getReserveDetail(NumberUtils.toLong(orderId, 0), mLocalStoreId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBusiness != null) {
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}
		if (mReserveDetailOutput != null) { // 将output设空
			mReserveDetailOutput = null;
		}
		if (mReserveRefundOutput != null) { // 将output设空
			mReserveRefundOutput = null;
		}
		mRefundBtnLL = null;
		phoneIconRL = null;
		buyerNickRL = null;
		buyerPhoneRL = null;
		mItemsLL = null;
	}

	@Override
	protected String getPageName() {
		return "OrderReserveDetail";
	}

	@Override
	public void onError(RemoteBusiness business, Object context,
			int requestType, ApiID apiId, MtopResponse apiResult) {
		// Detail failures pass false and refund failures pass true to responseErrorHandle. Any
		// other request type is ignored.
		switch (requestType) {
		case OrderReserveBusiness.s_RT_RESERVE_DETAIL: // 查询订单详情
			responseErrorHandle(apiResult, business, false);
			break;
		case OrderReserveBusiness.s_RT_RESERVE_REFUND: // 申请退款
			responseErrorHandle(apiResult, business, true);
			break;
		}
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context,
			int requestType, Object data) {
		// Runs for every request type, including a null response, before anything is bound.
		requestFinished();
		hideRequestLoading();
		if (data == null) {
			showEmptyError(business);
			return;
		}
		switch (requestType) {
        case OrderReserveBusiness.s_RT_RESERVE_DETAIL: // 查询订单详情
            mReserveDetailOutput = (OrderReserveDetailOutput) data;
            if (mReserveDetailOutput != null) {
                bindData();
            } else {
                showEmptyError(business);
            }
            break;
        case OrderReserveBusiness.s_RT_RESERVE_REFUND: // 申请退款
        	mReserveRefundOutput = (OrderReverseRefundOutput) data;
            // Only a non-null output with getIsSuccess() equal to 1 finishes the page. Any other
            // outcome shows an unknown-error toast and leaves the page open, with the refund
            // button still there.
            if(mReserveRefundOutput != null && mReserveRefundOutput.getIsSuccess() == 1){
            	MessageUtils.showToast(getString(R.string.reserve_refund_success));
            	finish();
            }else{
            	MessageUtils.showToast(getString(R.string.zg_unknow_error));
            }
            break;
            default:
            	break;
		}

	}

	/**
	 * Expects mReserveDetailOutput to be non-null. Each field either fills its view or clears or
	 * hides its row, so an empty value never leaves a stale label showing.
	 */
	private void bindData() {
		LayoutInflater inflater = getLayoutInflater();
    	// The value must parse as a positive int. For example, "3" shows the banner "今日第 3 单",
    	// while "0" or a non-number hides the row.
    	if (!TextUtils.isEmpty(mReserveDetailOutput.getNumOfStore()) && NumberUtils.toInt(mReserveDetailOutput.getNumOfStore(), 0) > 0) {
    		mNumOfStore.setText("今日第 " + mReserveDetailOutput.getNumOfStore() + " 单");
    		mNumOfStoreRL.setVisibility(View.VISIBLE);
    	}else{
    		mNumOfStore.setText("");
    		mNumOfStoreRL.setVisibility(View.GONE);
    	}

		if (TextUtils.isEmpty(mReserveDetailOutput.getAuctionName())) {
			vSeatInfo.setText("");
		} else {
			vSeatInfo.setText(mReserveDetailOutput.getAuctionName());
		}
		if (TextUtils.isEmpty(mLocalStoreName)) {
			findViewById(R.id.storeNameLL).setVisibility(View.GONE);
		} else {
			mLocalStoreNameTV.setText(mLocalStoreName);
		}

		if (TextUtils.isEmpty(mReserveDetailOutput.getReserveTime())) {
			vArriveTime.setText("");
		} else {
			// Reserve and use times are both formatted by DateUtil's Chinese month-day formatter.
			vArriveTime.setText(DateUtil.formatChineseMonthDayFromString(mReserveDetailOutput.getReserveTime()));
		}

		if (TextUtils.isEmpty(mReserveDetailOutput.getMoney())) {
			vUsedPrice.setText("");
		} else {
			// The amount gets a currency prefix and orange text only when present; otherwise the
			// price stays blank.
			vUsedPrice.setText(getString(R.string.money_cny_icon) + mReserveDetailOutput.getMoney());
			vUsedPrice.setTextColor(getResources().getColor(R.color.orange));
		}

		// 已预约，已消费、以退款（）内字符
		if (TextUtils.isEmpty(mReserveDetailOutput.getStatusInfo())) {
			vUsedState.setText("");
		} else {
			// The status is wrapped in full-width parentheses, for example "（已预约）".
			vUsedState.setText("（" + mReserveDetailOutput.getStatusInfo() + "）");
			vUsedState.setTextColor(getResources().getColor(R.color.gray));
		}

		if (TextUtils.isEmpty(mReserveDetailOutput.getCountTimeMessage())) {
			mRefundRestTimeTV.setText("");
			mRefundRestTimeTV.setVisibility(View.GONE);
		} else {
			mRefundRestTimeTV.setText(mReserveDetailOutput.getCountTimeMessage());
			mRefundRestTimeTV.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(mReserveDetailOutput.getUseTime())) {
			// With no use time, its whole row is hidden rather than shown blank.
			findViewById(R.id.useTime_layout).setVisibility(View.GONE);
		} else {
			vUseTime.setText(DateUtil.formatChineseMonthDayFromString(mReserveDetailOutput.getUseTime()));
		}

		if (TextUtils.isEmpty(mReserveDetailOutput.getUserMemo())) {
			findViewById(R.id.order_reverse_leaveword_ll).setVisibility(View.GONE);
		} else {
			vLeaveWord.setText(mReserveDetailOutput.getUserMemo());
		}

		if (TextUtils.isEmpty(mReserveDetailOutput.getUserName())) {
			buyerNick.setText("");
			buyerNickRL.setVisibility(View.GONE);
		} else {
			buyerNick.setText(mReserveDetailOutput.getUserName());
			buyerNickRL.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mReserveDetailOutput.getTelephone())) {
			buyerPhone.setText("");
			buyerPhoneRL.setVisibility(View.GONE);
			phoneIconRL.setVisibility(View.GONE);
		}else {
			buyerPhone.setText(mReserveDetailOutput.getTelephone());
			buyerPhoneRL.setVisibility(View.VISIBLE);
			phoneIconRL.setVisibility(View.VISIBLE);
			// The listener reads the telephone from mReserveDetailOutput at click time, not when
			// it is bound.
			phoneIconRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhoneUtil.dialPhone(OrderReserveDetailActivity.this, mReserveDetailOutput.getTelephone());
				}
			});
		}
		
		// The "0.##" pattern drops trailing zeros and keeps at most two decimals, so 12.50 becomes
		// "12.5" and 12.0 becomes "12".
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		// The dish list must be non-null; an empty list hides the item header and container.
		int size = mReserveDetailOutput.getDianCaiList().size();
		if(size >0){
			int totalCount = 0;
			double totalPrice = 0;
			// Ends as the index of the last item with a non-empty title, or -1 if no item has one.
			int last = -1;
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(((OrderReserveOrderItemOutput) mReserveDetailOutput.getDianCaiList().get(i)).getAuctionTitle())) {
					last = i;
				}
			}
			for (int i = 0; i < size; i++) {
					OrderReserveOrderItemOutput item = (OrderReserveOrderItemOutput) mReserveDetailOutput.getDianCaiList().get(i);
					if(!TextUtils.isEmpty(item.getAuctionTitle())){
						RelativeLayout mItemsRL = (RelativeLayout) inflater.inflate(R.layout.app_activity_order_item_list, null);
						TextView nameTV = (TextView) mItemsRL.findViewById(R.id.takeout_order_detail_item_name);
						TextView countTV = (TextView) mItemsRL.findViewById(R.id.takeout_order_detail_item_count);
						TextView priceTV = (TextView) mItemsRL.findViewById(R.id.takeout_order_detail_item_price);
						nameTV.setText(item.getAuctionTitle());
						countTV.setText(new StringBuilder().append(item.getBuyAmount()).append(getString(R.string.trade_order_count)).toString());
						priceTV.setText(new StringBuilder().append(getString(R.string.moneytype))
								.append(decimalFormat.format(item.getMoney())).toString());
						// Each shown item before the last titled one gets a dashed separator, and
						// the last gets a solid line before the total row. For example, with
						// titles at indexes 0, 1 and 3 of four items, last is 3: items 0 and 1 get
						// dashed lines and item 3 gets a solid one.
						if(i < last){
							addViewWithDashLine(mItemsLL, mItemsRL);
						}else{
							addViewWithLine(mItemsLL, mItemsRL);
						}
				}
					// Untitled items are not shown but still add to the totals. For example, shown
					// items (1 × 10, 2 × 5.5) plus one hidden item (1 × 3) give a count of 4 and a
					// price of 18.5.
					totalCount = totalCount + Integer.valueOf(item.getBuyAmount());
					totalPrice = totalPrice + item.getMoney();
			}//for
			// The total row is appended after the item rows; its discount line is always hidden on
			// this page.
			LinearLayout mTotalRL = (LinearLayout) inflater.inflate(R.layout.takeout_activity_order_total, null);
			TextView tempNameTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_detail_item_name);
			TextView tempCountTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_detail_item_count);
			TextView tempPriceTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_detail_item_price);
			TextView totalDiscountTV = (TextView) mTotalRL.findViewById(R.id.takeout_order_total_discount);
			tempNameTV.setText(getString(R.string.order_totalprice));
			tempCountTV.setText(new StringBuilder().append(totalCount).append(getString(R.string.trade_order_count)).toString());
			tempPriceTV.setText(new StringBuilder().append(getString(R.string.moneytype))
					.append(decimalFormat.format(totalPrice)).toString());
			tempPriceTV.setTextColor(getResources().getColor(R.color.orange));
			totalDiscountTV.setVisibility(View.GONE);
			mItemsLL.addView(mTotalRL);
		}else{
			mItemTitle.setVisibility(View.GONE);
			mItemsLL.setVisibility(View.GONE);
		}
		// 重置buttom样式
		if (mReserveDetailOutput.getHasRefund() > 0) {
			// The refund button appears only when getHasRefund() is positive, and clicking it goes
			// through the confirmation in applyRefund.
			mRefundBtnLL.setVisibility(View.VISIBLE);
			mRefundBtn.setText(getString(R.string.reserve_refund));
			mRefundBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					applyRefund();
				}// onClick
			});
		} else {
			mRefundBtnLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the positive button of the confirmation dialog calls doRefund; any other button sends
	 * nothing.
	 */
	private void applyRefund() {
		MessageUtils.showConfirmDialog(this, "您确认退还此笔定金给用户？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					doRefund();
					break;
				}
			}
		});
	}

	// 提交﹣申请退款 ！！
	public void doRefund() {
		// Shows progress, counts one request and submits the refund for this order's id. The
		// result comes back through onSuccess or onError with the refund request type.
		showPostProgress();
		initRequestCount(1);
		mBusiness.applyRefund(mReserveDetailOutput.getId());
	}
}

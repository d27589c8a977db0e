/*
 * Shows the details of one order. onCreate reads the "orderid" intent extra, registers this
 * activity as the OrderBusiness listener, shows the loading view and requests the detail.
 * onSuccess casts the result to OrderDetailOutput and stores it in a public field. It then renders
 * the reservation fields with initReverseView when getReserveOrderId() is positive, and the
 * ordinary order fields with initView otherwise. Both renderers inflate one key/value row per
 * non-empty field into three containers (info, buyer, items) and finish the items with a total
 * row. The scroll view stays hidden until one of them has run.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.business.OrderBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.order.datalogic.ItemOutput;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.TimeUtils;
import unnamed.StringUtils2;
import unnamed.PrintClickListener;
import unnamed.PayTypeClickListener;
import unnamed.PhoneClickListener;

/**
 * 订单详情页
 *
 */
public class OrderOrderActivity extends BaseActivity implements IRemoteBusinessRequestListener {


    /**
     * 获取页面名称
     */
    @Override
    public String getPageName() {
        // Reports the TAG constant as the page name.
        return TAG;
    }
    public static final String TAG = "OrderOrder";
    /**
     * Raw "orderid" extra, kept as a string and parsed to a long only when the request is sent.
     */
    private String mOrderNo;
    private ScrollView mSV;
    private OrderBusiness mBusiness;
    /**
     * Public and assigned only in onSuccess, so it is null before the first response arrives and
     * whenever the response result is null.
     */
    public OrderDetailOutput orderDetailOutput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_order_order_detail);
        showActionBar(getString(R.string.order_order_detail));
        initPrint();
        mSV = (ScrollView) findViewById(R.id.order_order_sv);
        mBusiness = new OrderBusiness();
        // The listener must be registered before getDetail so that onSuccess or onError on this
        // activity receives the response.
        mBusiness.setRemoteBusinessRequestListener(this);
        final Intent intent = getIntent();
        // The extra must be a numeric string. A missing (null) or non-numeric value makes
        // Long.parseLong throw NumberFormatException inside onCreate.
        mOrderNo = intent.getStringExtra("orderid");
        // Loading is shown before the request and stays up until onSuccess hides it or onError
        // handles it.
        showLoading();
        mBusiness.getDetail(Long.parseLong(mOrderNo));
    }
    /**
     * 标题栏的打印按钮
     */
    private void initPrint(){
    	// Reuses the title bar's action button: it gets an escaped label, is made visible and gets
    	// a print listener built from this activity.
    	final Button printBtn  = (Button) findViewById(R.id.title_action);
    	printBtn.setText("\u6253\u5370");
    	printBtn.setVisibility(View.VISIBLE);
    	printBtn.setOnClickListener(new PrintClickListener(this));
    }
    /**
     * Renders a reservation order from detailOutput.getReserveResult(), which must not be null
     * because every field below dereferences it. Rows are only appended and the containers are
     * never cleared, so a second call stacks a second copy of every row.
     */
    private void initReverseView(OrderDetailOutput detailOutput ){
    	 LayoutInflater inflater = getLayoutInflater();
         LinearLayout mOrderInfoLayout = (LinearLayout)findViewById(R.id.order_order_info_ll);
         LinearLayout mOrderBuyerLayout = (LinearLayout)findViewById(R.id.order_order_buyer_ll);
         LinearLayout mOrderItemsLayout = (LinearLayout)findViewById(R.id.order_order_items_ll);
         TextView mOrderTableNumText = (TextView)findViewById(R.id.order_order_tableinfo);
         // The table-number line belongs to the ordinary order view only, so it is always hidden
         // here.
         mOrderTableNumText.setVisibility(View.GONE);
         if(!TextUtils.isEmpty(detailOutput.getStoreName())){
         	RelativeLayout storeNameRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)storeNameRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)storeNameRL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.order_storename));
 	        valueText.setText(detailOutput.getStoreName());
 	        addViewWithLine(mOrderInfoLayout,storeNameRL);
         }
         // The arrive-time row uses TimeUtils.formatReserveTime on the raw reservation string and
         // is skipped when that string is empty.
         String reserveTime = detailOutput.getReserveResult().getReserveTime();
         if(StringUtils2.isNotEmpty(reserveTime)){
        	 RelativeLayout reserveTimeRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)reserveTimeRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)reserveTimeRL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.arrive_time));
            String value = TimeUtils.formatReserveTime(reserveTime);
 	        valueText.setText(value);
 	        addViewWithLine(mOrderInfoLayout,reserveTimeRL);
         }
         String auctionName = detailOutput.getReserveResult().getAuctionName();
         if(StringUtils2.isNotEmpty(auctionName)){
        	 RelativeLayout auctionNameRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)auctionNameRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)auctionNameRL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.seat_info2));
 	        valueText.setText(auctionName);
 	        addViewWithLine(mOrderInfoLayout,auctionNameRL);
         }
         
         // userMemo is read before the money row because it decides how that row is attached.
         String money = detailOutput.getReserveResult().getMoney();
         String userMemo =detailOutput.getReserveResult().getUserMemo();
         if(StringUtils2.isNotEmpty(money)){
        	 // "0.##" prints at most two decimals and drops trailing zeros, e.g. 10.0 becomes "10"
        	 // and 123.45 stays "123.45".
        	 DecimalFormat decimalFormat=new DecimalFormat("0.##");
        	 RelativeLayout payMoneyRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)payMoneyRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)payMoneyRL.findViewById(R.id.takeout_order_value);
 	       TextView otherText = (TextView)payMoneyRL.findViewById(R.id.takeout_order_other);
 	        // The extra usage text next to the amount is made visible only for this money row.
 	        otherText.setVisibility(View.VISIBLE);
 	        keyText.setText(getString(R.string.reverve_paid_money));
 	        StringBuffer sbAll = new StringBuffer();
 	        sbAll.append("\uffe5");
 	        // 金额单位为分
 	        double money2 = Double.valueOf(money).doubleValue()/100.0;
 	        sbAll.append(decimalFormat.format(money2));
 	        valueText.setText(sbAll.toString());
 	        valueText.setTextColor(getResources().getColor(R.color.orange));
 	       String status = detailOutput.getReserveResult().getStatus();
 	       // Only status "21" selects the first escaped suffix. Any other status, including empty
 	       // or null, selects the second.
 	       if(StringUtils2.isNotEmpty(status)&&"21".equals(status)){
 	    	  otherText.setText("(\u5df2\u4f7f\u7528)");
 	       }else{
 	    	  otherText.setText("(\u672a\u4f7f\u7528)");
 	       }
 	        // The money row gets a line only when a memo row will follow it. Otherwise it is the
 	        // last row of the info section and is added plainly.
 	        if(!TextUtils.isEmpty(userMemo)){
          	 
     	        addViewWithLine(mOrderInfoLayout,payMoneyRL);
          }else{
        	  
        	  mOrderInfoLayout.addView(payMoneyRL);
          }
         }
         if(StringUtils2.isNotEmpty(userMemo)){
        	 RelativeLayout memoRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)memoRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)memoRL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.trade_buyer_note));
 	        valueText.setText(userMemo);
 	       // The memo row always closes the info section, so it is added without a line.
 	       mOrderInfoLayout.addView(memoRL);
         }
         String userName = detailOutput.getReserveResult().getUserName();
         if(!TextUtils.isEmpty(userName)){
        	 RelativeLayout buyerRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)buyerRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)buyerRL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.trade_buyer));
 	        valueText.setText(userName);
 	        // The buyer name row gets a line because the phone row may follow it in the buyer
 	        // section.
 	        addViewWithLine(mOrderBuyerLayout,buyerRL);
         }
         String phone = detailOutput.getReserveResult().getUserTelephone();
         if(!TextUtils.isEmpty(phone)){
         	RelativeLayout phoneRL = (RelativeLayout) inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
         	TextView keyText = (TextView)phoneRL.findViewById(R.id.takeout_order_key);
         	TextView valueText = (TextView)phoneRL.findViewById(R.id.takeout_order_value);
         	ImageView seperator=(ImageView)phoneRL.findViewById(R.id.takeout_order_phone_seperator);
         	TextView phoneIcon=(TextView)phoneRL.findViewById(R.id.takeout_order_phone_icon);
         	keyText.setText(getString(R.string.trade_express_phone));
         	valueText.setText(phone);
         	// The vertical separator and phone icon are made visible only on this phone row, which
         	// marks it as tappable.
         	seperator.setBackgroundResource(R.drawable.takeout_order_dash_line_vertical);
         	phoneIcon.setBackgroundResource(R.drawable.ic_img_phone);
         	phoneIcon.setVisibility(View.VISIBLE);
         	seperator.setVisibility(View.VISIBLE);
         	// The reserve path dials the reservation's phone, not the order's.
         	phoneRL.setOnClickListener(new PhoneClickListener(this, phone));
         	// The phone row is last in the buyer section and is added without a line.
         	mOrderBuyerLayout.addView(phoneRL);
         }
         ArrayList<ItemOutput> orderItems = detailOutput.getItems();
         
         // Everything below, including the total row, is skipped when the item list is null or
         // empty.
         if(null != orderItems && orderItems.size() > 0){
           	 DecimalFormat decimalFormat=new DecimalFormat("0.##");
               int i = 0 ;
               // last becomes the 1-based position of the last item with a title. For items
               // titled, untitled, titled, untitled it ends as 3.
               int last = 0;
               for (int j = 0; j < orderItems.size(); j++) {
               	if (!TextUtils.isEmpty(orderItems.get(j).getTitle())) {
               		last = j + 1;
               	}
               }
             	for (ItemOutput itemOutput : orderItems) {
             		// i counts every item, including untitled ones that are skipped, so that it
             		// stays comparable with last.
             		i++;
 					if (!TextUtils.isEmpty(itemOutput.getTitle())) {
						LinearLayout itemLayout = (LinearLayout) inflater
								.inflate(
										R.layout.order_activity_order_item_list,
										null);
						TextView nameText = (TextView) itemLayout
								.findViewById(R.id.takeout_order_detail_item_name);
						TextView countText = (TextView) itemLayout
								.findViewById(R.id.takeout_order_detail_item_count);
						TextView priceText = (TextView) itemLayout
								.findViewById(R.id.takeout_order_detail_item_price);
						nameText.setText(itemOutput.getTitle());
						countText.setText(itemOutput.getNum()
								+ getString(R.string.trade_order_count));
						// The line total is discount price times quantity, e.g. disPrice "12.5"
						// and num "3" give 37.5, shown as "37.5". A null or non-numeric string
						// makes parseDouble throw.
						Double orderItemMoney = Double.parseDouble(itemOutput
								.getDisPrice())
								* Double.parseDouble(itemOutput.getNum());
						priceText.setText(getString(R.string.moneytype)
								+ decimalFormat.format(orderItemMoney));
						// 最后一项用实线，其余用虚线
						if(i < last){
							addViewWithDashLine(mOrderItemsLayout, itemLayout);
						}else{
							addViewWithLine(mOrderItemsLayout, itemLayout);
						}
						
					}
 					
 				}
             	// The total row is added whenever the list is non-empty, even if no item had a
             	// title and no item rows were added.
             	LinearLayout totalLayout = (LinearLayout) inflater
						.inflate(
								R.layout.takeout_activity_order_total,
								null);
				TextView totalnameText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_detail_item_name);
				TextView totalcountText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_detail_item_count);
				TextView totalpriceText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_detail_item_price);
				TextView totalDiscountText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_total_discount);
				totalnameText.setText(getString(R.string.order_totalprice));
				totalcountText.setText(detailOutput.getItemNum()
						+ getString(R.string.trade_order_count));
				// The reservation total shows the server-supplied getPrice() rather than the sum
				// of the line totals shown above.
				totalpriceText.setText(getString(R.string.moneytype)
						+ decimalFormat.format(detailOutput.getPrice()));
				totalpriceText.setTextColor(getResources().getColor(R.color.orange));
				// No discount line is shown on either rendering path.
				totalDiscountText.setVisibility(View.GONE);
				mOrderItemsLayout.addView(totalLayout);
             	
             		
         		
         }
    }
    /**
     * Renders an ordinary order from the top-level detail fields into the same three containers.
     * Like initReverseView, it only appends rows and clears nothing.
     */
    private void initView(OrderDetailOutput detailOutput) {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout mOrderInfoLayout = (LinearLayout)findViewById(R.id.order_order_info_ll);
        LinearLayout mOrderBuyerLayout = (LinearLayout)findViewById(R.id.order_order_buyer_ll);
        LinearLayout mOrderItemsLayout = (LinearLayout)findViewById(R.id.order_order_items_ll);
        TextView mOrderTableNumText = (TextView)findViewById(R.id.order_order_tableinfo);
        // The table number is shown as the table label plus the raw tableinfo string, and hidden
        // when tableinfo is empty.
        if(!TextUtils.isEmpty(detailOutput.getTableinfo())){
        	mOrderTableNumText.setText(getString(R.string.order_table_num) + detailOutput.getTableinfo());
        	mOrderTableNumText.setVisibility(View.VISIBLE);
        }else{
        	mOrderTableNumText.setVisibility(View.GONE);
        }
        
        // A payment-method row appears only for status "35" with a positive tbOrderId. A null or
        // non-numeric tbOrderId on that status makes Long.valueOf throw.
        if("35".equals(detailOutput.getStatus()) ){
        	 if(Long.valueOf(detailOutput.getTbOrderId()) > 0){
        		 View orderNameRL = inflater.inflate(R.layout.app_activity_orderorder_info_tv, null);
      	        TextView keyText = (TextView)orderNameRL.findViewById(R.id.order_order_key);
      	        TextView valueText = (TextView)orderNameRL.findViewById(R.id.order_order_value);
      	        keyText.setText(getString(R.string.order_methond_pay));
      	        valueText.setText(getString(R.string.pay_type_diandian));
      	        // Tapping the payment row hands the whole detail object to PayTypeClickListener.
      	        orderNameRL.setOnClickListener(new PayTypeClickListener(this, detailOutput));
      	        addViewWithLine(mOrderInfoLayout,orderNameRL);
        	 }
         }
        
        //订单老板
        if(!TextUtils.isEmpty(detailOutput.getStoreName())){
        	RelativeLayout storeNameRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
	        TextView keyText = (TextView)storeNameRL.findViewById(R.id.takeout_order_key);
	        TextView valueText = (TextView)storeNameRL.findViewById(R.id.takeout_order_value);
	        keyText.setText(getString(R.string.order_storename));
	        valueText.setText(detailOutput.getStoreName());
	        addViewWithLine(mOrderInfoLayout,storeNameRL);
        }
        if(StringUtils2.isNotEmpty(detailOutput.getCreaTime())){
        	RelativeLayout orderCreatRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
	        TextView keyText = (TextView)orderCreatRL.findViewById(R.id.takeout_order_key);
	        TextView valueText = (TextView)orderCreatRL.findViewById(R.id.takeout_order_value);
	        keyText.setText(getString(R.string.order_createtime));
	        // Creation time is an epoch value in a string passed to TimeUtils.formatTime. A
	        // non-numeric value lands in the catch block and leaves the value blank, but the row
	        // is still added.
	        try{
	 	        if(null != detailOutput.getCreaTime()){
	 	             String value = TimeUtils.formatTime(Long.valueOf(detailOutput.getCreaTime()));
	 	        	valueText.setText(value);
	 	        }
	        }catch (Exception e){
	        	valueText.setText("");
	        }
 	        
 	        
 	        addViewWithLine(mOrderInfoLayout,orderCreatRL);
        }
        // The head-count row appears only for a positive count. Integer.valueOf runs outside any
        // try, so a non-numeric hc makes it throw. Zero or a negative count hides the row.
        if(StringUtils2.isNotEmpty(detailOutput.getHc()) && Integer.valueOf(detailOutput.getHc()).intValue() > 0){
        	RelativeLayout hc_RL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)hc_RL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)hc_RL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.order_hc));
 	        // The count is shown with a fixed unit suffix, e.g. hc "4" is displayed as 4 followed
 	        // by that suffix.
 	        valueText.setText(detailOutput.getHc() + "人");
 	        // As with the reservation money row, a line is drawn only when the note row will
 	        // follow.
 	        if(!TextUtils.isEmpty(detailOutput.getNote())){
          	 
     	        addViewWithLine(mOrderInfoLayout,hc_RL);
          }else{
        	  
        	  mOrderInfoLayout.addView(hc_RL);
          }
         }
        if(!TextUtils.isEmpty(detailOutput.getNote())){
         	RelativeLayout noteRoomComment = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)noteRoomComment.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)noteRoomComment.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.trade_buyer_note));
 	        valueText.setText(detailOutput.getNote());
 	        // The note row closes the info section and is added without a line.
 	        mOrderInfoLayout.addView(noteRoomComment);
         }
        if(!TextUtils.isEmpty(detailOutput.getBuyerNick())){
        	RelativeLayout buyerRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)buyerRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)buyerRL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.trade_buyer));
 	        valueText.setText(detailOutput.getBuyerNick());
 	        addViewWithLine(mOrderBuyerLayout,buyerRL);
        }
        // 支付宝账户
        if(!TextUtils.isEmpty(detailOutput.getBuyerAlipay())){
        	RelativeLayout payRL = (RelativeLayout)inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
 	        TextView keyText = (TextView)payRL.findViewById(R.id.takeout_order_key);
 	        TextView valueText = (TextView)payRL.findViewById(R.id.takeout_order_value);
 	        keyText.setText(getString(R.string.alipay_account));
 	        valueText.setText(detailOutput.getBuyerAlipay());
 	        // The Alipay account row sits between the buyer nick and the phone row, so it is added
 	        // with a line.
 	        addViewWithLine(mOrderBuyerLayout,payRL);
        }
        String phone = detailOutput.getPhone();
        if(!TextUtils.isEmpty(phone)){
        	RelativeLayout phoneRL = (RelativeLayout) inflater.inflate(R.layout.app_activity_storeorder_info_tv, null);
        	TextView keyText = (TextView)phoneRL.findViewById(R.id.takeout_order_key);
        	TextView valueText = (TextView)phoneRL.findViewById(R.id.takeout_order_value);
        	ImageView seperator=(ImageView)phoneRL.findViewById(R.id.takeout_order_phone_seperator);
        	TextView phoneIcon=(TextView)phoneRL.findViewById(R.id.takeout_order_phone_icon);
        	keyText.setText(getString(R.string.trade_express_phone));
        	valueText.setText(detailOutput.getPhone());
        	seperator.setBackgroundResource(R.drawable.takeout_order_dash_line_vertical);
        	phoneIcon.setBackgroundResource(R.drawable.ic_img_phone);
        	phoneIcon.setVisibility(View.VISIBLE);
        	seperator.setVisibility(View.VISIBLE);
        	// Tapping dials the order's top-level phone, read once into the local variable above.
        	phoneRL.setOnClickListener(new PhoneClickListener(this, phone));
        	mOrderBuyerLayout.addView(phoneRL);
        }
        ArrayList<ItemOutput> orderItems = detailOutput.getItems();
        if(null != orderItems && orderItems.size() > 0){
          	 DecimalFormat decimalFormat=new DecimalFormat("0.##");
              // Running sum of the line totals, which becomes the total shown at the end. It
              // starts at 0 and only titled items add to it.
              double orderItemTotalMoney = 0;
              int i = 0;
              int last = 0;
              // This is the same last-titled-item scan as in initReverseView, choosing which item
              // gets the solid line.
              for (int j = 0; j < orderItems.size(); j++) {
              	if (!TextUtils.isEmpty(orderItems.get(j).getTitle())) {
              		last = j + 1;
              	}
              }
          	for (ItemOutput itemOutput : orderItems) {
          		i++;
					if (!TextUtils.isEmpty(itemOutput.getTitle())) {
						LinearLayout itemLayout = (LinearLayout) inflater
								.inflate(
										R.layout.order_activity_order_item_list,
										null);
						TextView nameText = (TextView) itemLayout
								.findViewById(R.id.takeout_order_detail_item_name);
						TextView countText = (TextView) itemLayout
								.findViewById(R.id.takeout_order_detail_item_count);
						TextView priceText = (TextView) itemLayout
								.findViewById(R.id.takeout_order_detail_item_price);
						nameText.setText(itemOutput.getTitle());
						countText.setText(itemOutput.getNum()
								+ getString(R.string.trade_order_count));
						Double orderItemMoney = Double.parseDouble(itemOutput
								.getDisPrice())
								* Double.parseDouble(itemOutput.getNum());
						// Only titled items contribute. For items 12.5×2 and 8×1 the sum is 25 + 8
						// = 33, shown as "33".
						orderItemTotalMoney += orderItemMoney;
						priceText.setText(getString(R.string.moneytype)
								+ decimalFormat.format(orderItemMoney));
						// 最后一项用实线，其余用虚线
						if(i < last){
							addViewWithDashLine(mOrderItemsLayout, itemLayout);
						}else{
							addViewWithLine(mOrderItemsLayout, itemLayout);
						}
					}
				}
          		
          		LinearLayout totalLayout = (LinearLayout) inflater
						.inflate(
								R.layout.takeout_activity_order_total,
								null);
				TextView totalnameText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_detail_item_name);
				TextView totalcountText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_detail_item_count);
				TextView totalpriceText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_detail_item_price);
				TextView totalDiscountText = (TextView) totalLayout
						.findViewById(R.id.takeout_order_total_discount);
				totalnameText.setText(getString(R.string.order_totalprice));
				// The count shown is the server's getItemNum(), not the sum of the per-item num
				// values, so it can differ from the listed quantities.
				totalcountText.setText(detailOutput.getItemNum()
						+ getString(R.string.trade_order_count));
				totalpriceText.setText(getString(R.string.moneytype)
						+ decimalFormat.format(orderItemTotalMoney));
				totalpriceText.setTextColor(getResources().getColor(R.color.orange));
				totalDiscountText.setVisibility(View.GONE);
				mOrderItemsLayout.addView(totalLayout);
        	}
        
    }

    @Override
    public void finish() {
    	// Delegates to BaseActivity's finish(boolean) overload with true instead of the plain
    	// Activity finish.
    	super.finish(true);
    }

	@Override
	public void onError(RemoteBusiness business, Object reqContext,
			int action, ApiID apiID, MtopResponse result) {
		// A session error queues the request for retryRequest after the relogin, and the loading
		// view stays up. Otherwise loading is hidden and the error is shown.
		responseErrorHandle(result, business, false);
	}

	/**
	 * 获取订单详情跟接口成功
	 */
	@Override
	public void onSuccess(RemoteBusiness business, Object reqContext,
			int action, Object result) {
		// The result is cast without a type check, so a result of another type throws
		// ClassCastException here.
		orderDetailOutput = (OrderDetailOutput) result;
        // 隐藏loading
        hideLoading();
        // When the result is null, loading has already been hidden and the scroll view stays
        // hidden, leaving an empty page.
        if (null != orderDetailOutput) {
			// A positive reservation id selects the reservation renderer. Zero or a negative id
			// falls through to the ordinary order view.
			if (orderDetailOutput.getReserveOrderId() > 0) {
				initReverseView(orderDetailOutput);
			}else{
				initView(orderDetailOutput);
			}
			// The scroll view is revealed only after the rows are built, so the user never sees
			// partly filled containers.
			mSV.setVisibility(View.VISIBLE);
        }
	}
}

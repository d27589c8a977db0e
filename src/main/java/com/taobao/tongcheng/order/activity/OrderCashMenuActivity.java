/*
 * Shows a checkout record for a menu order, or hands over to OrderCashActivity when it cannot.
 * onCreate sends getDetailByOrderId for the "orderid" extra. onSuccess renders only when the
 * response status is "35". For any other status, and for non-session errors in onError,
 * goCashActivity passes the same id to OrderCashActivity and closes this screen. initView fills
 * the info, buyer and items containers, and the item list ends with a totals row. mBuyerPhone
 * links the phone row to the dial handler in onClick.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.taobao.tongcheng.order.business.CashBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.order.datalogic.ItemOutput;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.OrderCashMenuPrintListener;
import unnamed.StringUtils2;
import unnamed.TimeUtils;

/**
 * 收钱详情，菜单订单
 */
public class OrderCashMenuActivity extends BaseActivity implements
        View.OnClickListener, IRemoteBusinessRequestListener {

    /**
     * Returned by getPageName as this screen's page name.
     */
    public final static String TAG = "OrderCashMenu";
    /**
     * Set from every onSuccess call, even before the null and status checks.
     */
    public OrderDetailOutput orderDetailOutput;
    private CashBusiness mBusiness;
    /**
     * Never overwritten from the response, so goCashActivity forwards exactly the id this screen
     * received.
     */
    private String mOrderNo;
    private String mBuyerPhone;
    private ScrollView mSV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set layout
        setContentView(R.layout.app_activity_order_order_detail);
        showActionBar("结账记录详情");
        initPrint();
        mSV = (ScrollView) findViewById(R.id.order_order_sv);
        mBusiness = new CashBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);

        // init data
        mOrderNo = getIntent().getStringExtra("orderid");
        showLoading();
        // Unlike OrderCashActivity, this always sends the request. The extra must be a decimal
        // string that Long.parseLong accepts.
        mBusiness.getDetailByOrderId(Long.parseLong(mOrderNo));

    }
    private void initPrint(){
        Button b = (Button) findViewById(R.id.title_action);
        b.setText("打印");
        b.setVisibility(View.VISIBLE);
        // Same print button as OrderCashActivity, but with a print listener for menu orders.
        b.setOnClickListener(new OrderCashMenuPrintListener(this));
    }

    /**
     * Reached only from onSuccess when the status is "35". It adds info rows, then buyer rows,
     * then one row per titled item followed by a totals row.
     */
    private void initView(OrderDetailOutput output) {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout oderInfoContainer = (LinearLayout) findViewById(R.id.order_order_info_ll);
        LinearLayout oderBuyerContainer = (LinearLayout) findViewById(R.id.order_order_buyer_ll);
        LinearLayout oderItemsContainer = (LinearLayout) findViewById(R.id.order_order_items_ll);

        //未填桌号放此位置
        TextView tablenumber = (TextView) findViewById(R.id.order_order_tableinfo);
        // Table info gets the order_table_num prefix; if it is empty the line is removed from
        // layout with GONE.
        if (!TextUtils.isEmpty(output.getTableinfo())) {
            tablenumber.setText(getString(R.string.order_table_num)
                    + output.getTableinfo());
            tablenumber.setVisibility(View.VISIBLE);
        } else {
            tablenumber.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(output.getStoreName())) {
            View shopname = inflater.inflate(
                    R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) shopname.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) shopname.findViewById(R.id.takeout_order_value);
            key.setText(getString(R.string.order_storename));
            value.setText(output.getStoreName());
            addViewWithLine(oderInfoContainer, shopname);
        }

        // Formatted with Locale.CHINA to two decimals, so 25.5 is shown as "25.50" after the
        // currency icon.
        Double ddOrderPrice = output.getDdOrderPrice();
        View totalPriceLayout = inflater.inflate(
                R.layout.app_activity_storeorder_info_tv, null);
        TextView priceKey = (TextView) totalPriceLayout.findViewById(R.id.takeout_order_key);
        TextView priceValue = (TextView) totalPriceLayout.findViewById(R.id.takeout_order_value);
        priceKey.setText(getString(R.string.order_price_should_pay));
        priceValue.setText(getString(R.string.money_cny_icon)
                + String.format(Locale.CHINA, "%.2f", ddOrderPrice));
        priceValue.setTextColor(getResources().getColor(R.color.orange));
        addViewWithLine(oderInfoContainer, totalPriceLayout);

        // Both values are used as they come, with no division by 100 as on the cash screen; for
        // example cash 20 and voucher 5 give "…20.00  …5.00".
        Double realPrice = output.getPaidPrice();
        Double tcbPrice = output.getQuanPrice();
        if (realPrice > 0 || tcbPrice > 0) {
            View realPriceLayout = inflater.inflate(
                    R.layout.app_activity_storeorder_info_tv, null);
            TextView realPriceKey = (TextView) realPriceLayout.findViewById(R.id.takeout_order_key);
            TextView realpriceValue = (TextView) realPriceLayout.findViewById(R.id.takeout_order_value);

            String payTypes = "";
            if (realPrice > 0) {
                payTypes += getString(R.string.order_pay_type_cash)
                        + getString(R.string.money_cny_icon)
                        + String.format(Locale.CHINA, "%.2f", realPrice);
                payTypes += "  ";
            }
            if (tcbPrice > 0) {
                payTypes += getString(R.string.order_pay_type_coupon)
                        + getString(R.string.money_cny_icon)
                        + String.format(Locale.CHINA, "%.2f", tcbPrice);
            }
            realPriceKey.setText(getString(R.string.order_price_real));
            realpriceValue.setText(payTypes);
            realpriceValue.setTextColor(getResources().getColor(R.color.orange));
            addViewWithLine(oderInfoContainer, realPriceLayout);
        }
        //付款方式
        if ("35".equals(output.getStatus())) {
            View payTypeLayout = inflater.inflate(
                    R.layout.app_activity_orderorder_info_tv, null);
            TextView payTypeKey = (TextView) payTypeLayout.findViewById(R.id.order_order_key);
            TextView payTypeValue = (TextView) payTypeLayout.findViewById(R.id.order_order_value);
            ImageView imageV = (ImageView) payTypeLayout.findViewById(R.id.order_order_next);
            payTypeKey.setText(getString(R.string.order_methond_pay));
            payTypeValue.setText(getString(R.string.pay_type_diandian));
            imageV.setVisibility(View.INVISIBLE);
            addViewWithLine(oderInfoContainer, payTypeLayout);
        }
        //支付时间
        if (StringUtils2.isNotEmpty(output.getPaidTime())) {
            View paytimeLayout = inflater
                    .inflate(R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) paytimeLayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) paytimeLayout.findViewById(R.id.takeout_order_value);
            key.setText(getString(R.string.trade_pay_time));
            // The paid time is parsed as a long before formatting. If parsing throws, the value is
            // left empty but the row is still added.
            try {
				if (output.getPaidTime() != null){
					value.setText(TimeUtils.formatTime(Long.valueOf(output.getPaidTime())));
				}
			} catch (Exception e) {
				value.setText("");
			}
            oderInfoContainer.addView(paytimeLayout);
        }

        if (!TextUtils.isEmpty(output.getBuyerNick())) {
            View buyernameLayout = inflater
                    .inflate(R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) buyernameLayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) buyernameLayout.findViewById(R.id.takeout_order_value);
            key.setText(getString(R.string.trade_buyer));
            value.setText(output.getBuyerNick());
            addViewWithLine(oderBuyerContainer, buyernameLayout);
        }
        if (!TextUtils.isEmpty(output.getBuyerAlipay())) {
            View zhifubaoLayout = inflater.inflate(
                    R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) zhifubaoLayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) zhifubaoLayout.findViewById(R.id.takeout_order_value);
            key.setText("支付宝账号");
            value.setText(output.getBuyerAlipay());
            addViewWithLine(oderBuyerContainer, zhifubaoLayout);
        }

        // The phone is stored even when empty; onClick is reached only through the row that exists
        // when it is non-empty.
        mBuyerPhone = output.getPhone();
        if (!TextUtils.isEmpty(mBuyerPhone)) {// 订单有联系电话
            RelativeLayout phoneLayout = (RelativeLayout) inflater
                    .inflate(R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) phoneLayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) phoneLayout.findViewById(R.id.takeout_order_value);
            ImageView sep = (ImageView) phoneLayout.findViewById(R.id.takeout_order_phone_seperator);
            TextView callicon = (TextView) phoneLayout.findViewById(R.id.takeout_order_phone_icon);
            key.setText(getString(R.string.trade_express_phone));
            value.setText(mBuyerPhone);
            sep.setBackgroundResource(R.drawable.takeout_order_dash_line_vertical);
            callicon.setBackgroundResource(R.drawable.ic_img_phone);
            callicon.setVisibility(View.VISIBLE);
            sep.setVisibility(View.VISIBLE);
            phoneLayout.setOnClickListener(this);
            // The phone row gets a separator only when a note row follows it, so the last buyer
            // row never has one.
            if (!(TextUtils.isEmpty(output.getNote()))) {
                addViewWithLine(oderBuyerContainer, phoneLayout);
            } else {
                oderBuyerContainer.addView(phoneLayout);
            }
        }
        if (!TextUtils.isEmpty(output.getNote())) {
            View notelayout = inflater.inflate(
                    R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) notelayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) notelayout.findViewById(R.id.takeout_order_value);
            key.setText(getString(R.string.trade_buyer_note));
            value.setText(output.getNote());
            // The note row is always the last buyer row and is added without a separator.
            oderBuyerContainer.addView(notelayout);
        }

        // 添加商品信息
        ArrayList<ItemOutput> oitemout = output.getItems();
        // A null or empty item list skips both the item rows and the totals row.
        if (oitemout != null && oitemout.size() > 0) {
            // "0.##" keeps at most two decimals and drops trailing zeros, so 37.50 is shown as
            // "37.5" and 20.00 as "20".
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            int itemCount = 0;
            int lastCount = 0;
            // lastCount becomes the 1-based position of the last item with a title. For titles [A,
            // "", B, ""] it is 3.
            for (int i = 0; i < oitemout.size(); i++) {
                if (!TextUtils.isEmpty(oitemout.get(i).getTitle())) {
                    lastCount = i + 1;
                }
            }
            for (ItemOutput item : oitemout) {
                // itemCount also counts untitled items, so it matches lastCount's 1-based
                // positions. Untitled items add no row.
                itemCount++;
                if (!TextUtils.isEmpty(item.getTitle())) {
                    LinearLayout itemLayout = (LinearLayout) inflater.inflate(
                            R.layout.order_activity_order_item_list, null);
                    TextView itemName = (TextView) itemLayout.findViewById(R.id.takeout_order_detail_item_name);
                    TextView itemCountTv = (TextView) itemLayout.findViewById(R.id.takeout_order_detail_item_count);
                    TextView itemPrice = (TextView) itemLayout.findViewById(R.id.takeout_order_detail_item_price);
                    itemName.setText(item.getTitle());
                    itemCountTv.setText(item.getNum()
                            + getString(R.string.trade_order_count));
                    // The row total is disPrice times num, both parsed from strings; for example
                    // "12.5" times "3" gives 37.5. A string that cannot be parsed throws here.
                    Double itemsum = Double.parseDouble(item.getDisPrice())
                            * Double.parseDouble(item.getNum());
                    itemPrice.setText(getString(R.string.moneytype)
                            + decimalFormat.format(itemsum));
                    // 加到订单详情界面上
                    if (itemCount < lastCount) {
                        addViewWithDashLine(oderItemsContainer, itemLayout);
                    } else {
                        addViewWithLine(oderItemsContainer, itemLayout);
                    }
                }
            }

            LinearLayout totalLayou = (LinearLayout) inflater.inflate(
                    R.layout.takeout_activity_order_total, null);
            TextView tv1 = (TextView) totalLayou.findViewById(R.id.takeout_order_detail_item_name);
            TextView tv2 = (TextView) totalLayou.findViewById(R.id.takeout_order_detail_item_count);
            TextView tv3 = (TextView) totalLayou.findViewById(R.id.takeout_order_detail_item_price);
            TextView tv4 = (TextView) totalLayou.findViewById(R.id.takeout_order_total_discount);
            tv1.setText(getString(R.string.order_totalprice));
            // The totals come from the response's itemNum and oriPrice, not from the row totals
            // above. The discount view is hidden.
            tv2.setText(output.getItemNum() + getString(R.string.trade_order_count));
            tv3.setText(getString(R.string.moneytype)
                    + decimalFormat.format(output.getOriPrice()));
            tv3.setTextColor(getResources().getColor(R.color.orange));
            tv4.setVisibility(View.GONE);
            oderItemsContainer.addView(totalLayou);
        }

    }

    @Override
    public void finish() {
        // Passes true to BaseActivity's finish(boolean). goCashActivity calls super.finish(false)
        // directly and so skips this override.
        super.finish(true);
    }

    @Override
    public void onError(RemoteBusiness arg0, Object arg1, int arg2, ApiID apiID, MtopResponse result) {

        // A session error queues the request for retryRequest after the relogin. Any other failure
        // sends the user to OrderCashActivity with the same order id.
        if (isSidError(result)) {
            addRetry(arg0);
            retryLogin();
        } else {
            // The loading indicator is hidden before leaving, since OrderCashActivity shows its
            // own while it reloads.
            hideLoading();
            goCashActivity();
        }
    }

    @Override
    public void onSuccess(RemoteBusiness arg0, Object arg1, int arg2, Object retValue) {
        orderDetailOutput = (OrderDetailOutput) retValue;

        // hideLoading is inside the null check, so a null response leaves the indicator shown and
        // the screen empty.
        if(orderDetailOutput != null){
        	hideLoading();
			// Any status other than "35", including null, hands the record to OrderCashActivity
			// instead of rendering it here.
			if (!"35".equals(orderDetailOutput.getStatus())) {
				goCashActivity();
			} else {
				initView(orderDetailOutput);
				mSV.setVisibility(View.VISIBLE);
			}
        }
    }

    /**
     * Opens OrderCashActivity with the original id. It then closes this screen with finish(false)
     * rather than this class's finish(), which would pass true.
     */
    private void goCashActivity(){
        Intent intent = new Intent(OrderCashMenuActivity.this,OrderCashActivity.class);
        intent.putExtra("orderid",mOrderNo);
        startActivity(intent);
        super.finish(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takeout_order_phone_ll://点击打电话
                // 跳转拨号页面
                Uri uri = Uri.parse("tel:" + mBuyerPhone);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);

                break;

            default:
                break;
        }

    }

    @Override
    public String getPageName() {
        return TAG;
    }

}

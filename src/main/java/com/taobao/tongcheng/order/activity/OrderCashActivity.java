/*
 * Shows the detail of one checkout record. onCreate reads the "orderid" extra, registers this
 * activity as the listener of a CashBusiness and calls getDetail. onSuccess stores the
 * OrderCashOutput, fills the shared order-detail layout through initView and then reveals the
 * scroll view. initView writes rows into the info and buyer containers and hides the items
 * section. The buyer phone is kept in a field so the row's click handler can open the dialer.
 * OrderCashMenuActivity also opens this screen with the same extra when its own request fails or
 * returns another status.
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
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;

import java.util.Locale;

import unnamed.OrderCashPrintListener;
import unnamed.TimeUtils;

/**
 * 收钱详情
 */
public class OrderCashActivity extends BaseActivity implements
        View.OnClickListener, IRemoteBusinessRequestListener {

    /**
     * Returned by getPageName as this screen's page name.
     */
    private final static String TAG = "OrderCash";
    /**
     * Holds the last non-null response cast in onSuccess; it stays null until a response arrives.
     */
    public OrderCashOutput orderDetailOutput;
    private CashBusiness mBusiness;
    /**
     * Starts as the "orderid" extra and is replaced in onSuccess by the order number from the
     * response.
     */
    private String mOrderNo;
    /**
     * Set in initView from the response, even when empty, and read by onClick to build the tel:
     * URI.
     */
    private String mBuyerPhone;
    /**
     * Only made visible in onSuccess, after initView has filled the containers inside it.
     */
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
        // The listener must be set before getDetail is called so that onSuccess and onError reach
        // this activity.
        mBusiness.setRemoteBusinessRequestListener(this);

        // init data
        mOrderNo = getIntent().getStringExtra("orderid");

        // Without the extra no request is sent and no loading indicator is shown. With it, the
        // value must be a decimal string that Long.parseLong accepts.
        if (mOrderNo != null) {
            showLoading();
            mBusiness.getDetail(Long.parseLong(mOrderNo));
        }

    }

    /**
     * Turns the shared title_action button into a print button whose listener is built with this
     * activity.
     */
    private void initPrint() {
        Button b = (Button) findViewById(R.id.title_action);
        b.setText("打印");
        b.setVisibility(View.VISIBLE);
        b.setOnClickListener(new OrderCashPrintListener(this));
    }

    /**
     * Called only from onSuccess with a non-null response. It appends rows in a fixed order: store
     * name, amount due, amount paid, pay method, pay time, then buyer, Alipay account and phone.
     */
    private void initView(OrderCashOutput output) {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout oderInfoContainer = (LinearLayout) findViewById(R.id.order_order_info_ll);
        LinearLayout oderBuyerContainer = (LinearLayout) findViewById(R.id.order_order_buyer_ll);
        LinearLayout oderItemsContainer = (LinearLayout) findViewById(R.id.order_order_items_ll);

        //未填桌号放此位置
        TextView tablenumber = (TextView) findViewById(R.id.order_order_tableinfo);
        // An empty or null tableId hides the line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(output.getTableId())) {
            tablenumber.setText("备注:" + output.getTableId());
            tablenumber.setVisibility(View.VISIBLE);
        } else {
            tablenumber.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(output.getShopname())) {
            View shopname = inflater.inflate(
                    R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) shopname.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) shopname.findViewById(R.id.takeout_order_value);
            key.setText(getString(R.string.order_storename));
            value.setText(output.getShopname());
            addViewWithLine(oderInfoContainer, shopname);
        }

        // price and realPrice are used as given, but the voucher amount is divided by 100; for
        // example 1250 becomes 12.5 and is shown as "12.50". The amount-due row is always added,
        // and a price of 0 shows "0.00".
        Double realPrice = Double.valueOf(output.getRealPrice());
        Double price = Double.valueOf(output.getPrice());
        Double tcbPrice = Double.valueOf(output.getOrderPayDO().getEvoucherPrice()) / 100.0;
        View totalPriceLayout = inflater
                .inflate(R.layout.app_activity_storeorder_info_tv, null);
        TextView priceKey = (TextView) totalPriceLayout.findViewById(R.id.takeout_order_key);
        TextView priceValue = (TextView) totalPriceLayout.findViewById(R.id.takeout_order_value);
        priceKey.setText(getString(R.string.order_price_should_pay));
        priceValue.setText(getString(R.string.money_cny_icon)
                + String.format(Locale.CHINA, "%.2f", price));
        priceValue.setTextColor(getResources().getColor(R.color.orange));
        addViewWithLine(oderInfoContainer, totalPriceLayout);

        // The paid row appears only if cash or voucher is above zero. With cash 30 and voucher
        // 12.5 its value is the cash label, the currency icon and "30.00", two spaces, then the
        // coupon label, the icon and "12.50".
        if (realPrice > 0 || tcbPrice > 0) {
            View realPriceLayout = inflater.inflate(
                    R.layout.app_activity_storeorder_info_tv, null);
            TextView realPriceKey = (TextView) realPriceLayout.findViewById(R.id.takeout_order_key);
            TextView realpriceValue = (TextView) realPriceLayout
                    .findViewById(R.id.takeout_order_value);
            realPriceKey.setText(getString(R.string.order_price_real));

            String payTypes = "";
            if (realPrice > 0) {
                payTypes += getString(R.string.order_pay_type_cash)
                        + getString(R.string.money_cny_icon)
                        + String.format(Locale.CHINA, "%.2f", realPrice);
                // The two spaces separate the cash part from the voucher part. When there is no
                // voucher they remain at the end of the text.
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
        View payTypeLayout = inflater.inflate(
                R.layout.app_activity_orderorder_info_tv, null);
        TextView payTypeKey = (TextView) payTypeLayout.findViewById(R.id.order_order_key);
        TextView payTypeValue = (TextView) payTypeLayout.findViewById(R.id.order_order_value);
        // INVISIBLE hides the arrow but keeps its space, so this row lines up with rows that show
        // it. The pay method is always the fixed pay_type_diandian string.
        payTypeLayout.findViewById(R.id.order_order_next).setVisibility(View.INVISIBLE);
        payTypeKey.setText(getString(R.string.order_methond_pay));
        payTypeValue.setText(getString(R.string.pay_type_diandian));
        addViewWithLine(oderInfoContainer, payTypeLayout);
        //支付时间
        if (!TextUtils.isEmpty(output.getPayTime())) {
            View paytimeLayout = inflater
                    .inflate(R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) paytimeLayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) paytimeLayout.findViewById(R.id.takeout_order_value);
            key.setText("付款时间");
            // The raw pay-time string goes straight to TimeUtils.formatTimeText. This row is added
            // with plain addView instead of addViewWithLine.
            value.setText(TimeUtils.formatTimeText(output.getPayTime()));
            oderInfoContainer.addView(paytimeLayout);
        }

        if (!TextUtils.isEmpty(output.getBuyer())) {
            View buyernameLayout = inflater
                    .inflate(R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) buyernameLayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) buyernameLayout.findViewById(R.id.takeout_order_value);
            key.setText(getString(R.string.trade_buyer));
            value.setText(output.getBuyer());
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

        // This row is added last with plain addView. It exists only when a mobile number is
        // present, so a click on it always has a non-empty mBuyerPhone.
        mBuyerPhone = output.getBuyerMobile();
        if (!TextUtils.isEmpty(output.getBuyerMobile())) {// 订单有联系电话
            RelativeLayout phoneLayout = (RelativeLayout) inflater
                    .inflate(R.layout.app_activity_storeorder_info_tv, null);
            TextView key = (TextView) phoneLayout.findViewById(R.id.takeout_order_key);
            TextView value = (TextView) phoneLayout.findViewById(R.id.takeout_order_value);
            ImageView sep = (ImageView) phoneLayout.findViewById(R.id.takeout_order_phone_seperator);
            TextView callicon = (TextView) phoneLayout.findViewById(R.id.takeout_order_phone_icon);
            key.setText(getString(R.string.trade_express_phone));
            value.setText(output.getBuyerMobile());
            sep.setBackgroundResource(R.drawable.takeout_order_dash_line_vertical);
            callicon.setBackgroundResource(R.drawable.ic_img_phone);
            callicon.setVisibility(View.VISIBLE);
            sep.setVisibility(View.VISIBLE);
            // The click is dispatched to onClick, which matches the view id.
            phoneLayout.setOnClickListener(this);
            oderBuyerContainer.addView(phoneLayout);
        }

        // A checkout record has no item list. The items container and its title are hidden with
        // INVISIBLE, so they keep their layout space.
        oderItemsContainer.setVisibility(View.INVISIBLE);
        findViewById(R.id.order_order_items_tv).setVisibility(View.INVISIBLE);

    }

    @Override
    public void finish() {
        // Passes true to BaseActivity's finish(boolean). OrderCashMenuActivity's redirect calls
        // the same method with false.
        super.finish(true);
    }

    @Override
    public void onError(RemoteBusiness arg0, Object arg1, int arg2, ApiID apiID, MtopResponse result) {

        // A session error queues the request for retryRequest after the relogin and leaves the
        // loading indicator shown. Otherwise the indicator is hidden and the error is shown.
        responseErrorHandle(result, arg0, false);
    }

    @Override
    public void onSuccess(RemoteBusiness arg0, Object arg1, int arg2, Object retValue) {
        // hideLoading runs before the null check. A null result therefore clears the indicator but
        // leaves the scroll view as it was.
        orderDetailOutput = (OrderCashOutput) retValue;

        hideLoading();
        if (orderDetailOutput != null) {
            mOrderNo = orderDetailOutput.getOrderNo();

            initView(orderDetailOutput);
            mSV.setVisibility(View.VISIBLE);

        }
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

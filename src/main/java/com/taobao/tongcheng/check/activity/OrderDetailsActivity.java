/*
 * Shows one order's details: onCreate reads the order number from the intent, shows the loading
 * view and asks CheckOrderBusiness for the detail, with this activity as the listener. onSuccess
 * picks the response type by biz_code. A detail response fills the views through refreshView,
 * which calls priceIfShow for paid orders. An order-detail response either closes this screen or
 * opens OrderOrderActivity, depending on the "from" extra. onError stops both the loading view and
 * the progress dialog unless responseErrorHandle takes the error.
 */
package com.taobao.tongcheng.check.activity;

import android.content.Intent;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.check.business.CheckOrderBusiness;
import com.taobao.tongcheng.check.datalogic.OrderOutput;
import com.taobao.tongcheng.order.activity.OrderOrderActivity;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.takeout.fragment.ProgressDialogFragment;

import java.util.Locale;

import unnamed.OrderRemarkClickListener;
import unnamed.StringUtils2;

/**
 * Receives both response types from one CheckOrderBusiness, so onSuccess has to tell them apart by
 * biz_code.
 */
public class OrderDetailsActivity extends BaseActivity implements
        IRemoteBusinessRequestListener {
    private final static String TAG = "OrderDetails";
    /**
     * Parsed from the "orderNo" string extra; the detail request is sent with this value.
     */
    public Long orderNo;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvRealPrice;
    private TextView tvCreateTime;
    private TextView tvPayTime;
    private TextView tvBuyer;
    private TextView tvOrderNo;
    private TextView tvOrderStatus;
    private RelativeLayout trOrderRemark;
    private TextView tvOrderTable;
    private LinearLayout trCouponWorth;
    private TextView tvCouponCount;
    private ImageView tvCheckGoNext;
    /**
     * Created in onCreate. This activity is registered as its listener before getDetail runs, so
     * the reply reaches onSuccess.
     */
    public CheckOrderBusiness mBusiness;
    /**
     * Copy of the "from" extra. When it equals "order", an order-detail success calls finish()
     * instead of opening OrderOrderActivity.
     */
    public String fromFlag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Long.valueOf parses the string extra, so the caller must pass the order number as a
        // decimal string.
        orderNo = Long.valueOf(getIntent().getStringExtra("orderNo"));
        fromFlag = getIntent().getStringExtra("from");
        initView();
        // The loading view stays up until onSuccess handles a detail reply or onError handles a
        // failure.
        showLoading();
        mBusiness = new CheckOrderBusiness(TaoCouponApplication.context);
        mBusiness.setRemoteBusinessRequestListener(this);
        mBusiness.getDetail(orderNo);
    }

    private void initView() {
        setContentView(R.layout.check_order_details);
        showActionBar("订单详情");
        tvTitle = (TextView) findViewById(R.id.orderTitle);
        tvPrice = (TextView) findViewById(R.id.orderPrice);
        tvRealPrice = (TextView) findViewById(R.id.orderRealPrice);
        tvCreateTime = (TextView) findViewById(R.id.orderCreateTime);
        tvPayTime = (TextView) findViewById(R.id.orderPayTime);
        tvBuyer = (TextView) findViewById(R.id.orderBuyer);
        tvOrderNo = (TextView) findViewById(R.id.orderNo);
        tvOrderStatus = (TextView) findViewById(R.id.orderStatus);
        trOrderRemark = (RelativeLayout) findViewById(R.id.orderRemark);
        tvOrderTable = (TextView) findViewById(R.id.orderTable);
        trCouponWorth = (LinearLayout) findViewById(R.id.couponWorth);
        tvCouponCount = (TextView) findViewById(R.id.couponCount);
        tvCheckGoNext = (ImageView) findViewById(R.id.check_go_next);
    }

    /**
     * Sets the status text and the visibility of each row from the detail reply. Rows not changed
     * here keep their layout defaults.
     */
    private void refreshView(final OrderOutput output) {
        String status = "";
        String strPrice = output.getPrice();
        String strRealPrice = output.getRealPrice();
        // Pay status values other than 0, 1 and 2 match no case. The status text then stays empty
        // and no row visibility changes.
        switch (Integer.parseInt(output.getPayStatus())) {
            case 0:
                status = "未付款";
                trCouponWorth.setVisibility(View.GONE);
                break;
            // This is the only paid case. It shows the pay-time row and the real price, and lets
            // priceIfShow decide whether the discount row appears.
            case 1:
                status = "交易成功";
                String payTime = output.getPayTime();
                tvPayTime.setText(payTime);
                findViewById(R.id.layout_pay_time).setVisibility(View.VISIBLE);
                tvRealPrice.setText(strRealPrice + "元");
                priceIfShow(strPrice, strRealPrice);
                break;
            case 2:
                status = "交易关闭";
                trCouponWorth.setVisibility(View.GONE);
                break;
        }

        tvTitle.setText(output.getTitle());
        tvPrice.setText(strPrice + "元");
        tvBuyer.setText(output.getBuyer());
        tvOrderNo.setText(output.getOrderNo());
        tvCreateTime.setText(output.getGmtCreate());
        tvOrderStatus.setText(status);


        // The table id decides whether the remark row is shown at all. Bit 0x40 of the status
        // decides whether that row can be clicked.
        String table = output.getOrderPayDO().getTableId();
        // Example: status 0x41 & 0x40 gives 0x40, which is 64, so the row becomes clickable.
        // Status 0x01 gives 0 and falls through to the read-only branch.
        if ((output.getStatus() & 0x40) == 64 && !StringUtils2.isEmpty(table)) {
            tvOrderTable.setText(table);
            final View.OnClickListener listener = new OrderRemarkClickListener(OrderDetailsActivity.this);
            trOrderRemark.setOnClickListener(listener);
            trOrderRemark.setVisibility(View.VISIBLE);
        } else if (!StringUtils2.isEmpty(table)) {
            tvOrderTable.setText(table);
            // Hiding the arrow with INVISIBLE rather than GONE keeps the row's layout. No click
            // listener is set in this branch.
            tvCheckGoNext.setVisibility(View.INVISIBLE);
            trOrderRemark.setVisibility(View.VISIBLE);
        } else {
            trOrderRemark.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the difference between the total and the amount actually paid. Example: total "30.00"
     * and real pay "25.50" give 4.5, displayed as "4.50元". Equal amounts hide the row instead.
     */
    private void priceIfShow(String total, String realPay) {
        Double realPaydouble = Double.valueOf(realPay);
        Double totalDouble = Double.valueOf(total);
        Double res = totalDouble - realPaydouble;
        if (res != 0) {
            // Locale.CHINA keeps a dot as the decimal separator whatever the device locale is.
            String resstr = String.format(Locale.CHINA, "%.2f", res);
            tvCouponCount.setText(resstr + "元");

        } else {
            trCouponWorth.setVisibility(View.GONE);
        }

    }


    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    public void onError(RemoteBusiness baseRemoteBusiness, Object o, int i, ApiID apiID, MtopResponse apiResult) {
        // On a session error the request is queued so retryRequest can resend it.
        // Otherwise both spinners stop and the error text is shown.
        if (!responseErrorHandle(apiResult, baseRemoteBusiness, true)) {
            hideLoading();
            ProgressDialogFragment.hideDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onSuccess(RemoteBusiness baseRemoteBusiness, Object o, int biz_code, Object data) {
        if (biz_code == CheckOrderBusiness.s_RT_DETAIL) {
            hideLoading();
            OrderOutput orderOutput = (OrderOutput) data;
            // An empty pay status skips refreshView, which would otherwise hand the string to
            // Integer.parseInt.
            if (orderOutput != null && !orderOutput.getPayStatus().equals("")) {
                refreshView(orderOutput);
            }
        } else if (biz_code == CheckOrderBusiness.s_RT_ORDER_DETAIL) {
            // Order-detail replies close the progress dialog rather than the loading view that
            // detail requests use.
            ProgressDialogFragment.hideDialog(getSupportFragmentManager());
            OrderDetailOutput orderDetailOutput = (OrderDetailOutput) data;
            if (orderDetailOutput != null && StringUtils2.isNotEmpty(orderDetailOutput.getOrderId())) {
                if ("order".equals(fromFlag)) {
                    finish();
                } else {
                    Long order_id = Long.valueOf(orderDetailOutput.getOrderId());

                    Intent intent = new Intent(this, OrderOrderActivity.class);
                    intent.putExtra("orderid", order_id.toString());
                    intent.putExtra("from", "check");
                    startActivity(intent);
                }

            }
        }
    }

}
